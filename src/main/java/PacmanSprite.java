/*
 * Player sprite that, on each update, either plays its death animation or steers through the maze,
 * eats dots and pellets and reacts to ghost contact, reporting score and lives to the GameScreen.
 * A requested turn is taken only if the maze is open 10 pixels ahead in that direction. The sprite
 * then moves 2 pixels per tick in its current direction if the area 2 pixels ahead is clear.
 * Losing a life sets dying and zeroes frameCounter, so later ticks step through the death frames
 * until the sprite is moved to 105,115.
 */
import javax.microedition.lcdui.game.Sprite;

public final class PacmanSprite extends Sprite
{
    private final GameScreen game;

    /**
     * Each entry shows for four ticks (frameCounter >> 2); the trailing 8s hold the final frame.
     */
    private final int frame_death[] = { 4, 3, 2, 1, 5, 6, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8 };
    /**
     * Advanced every two ticks and cycled, so one chomp cycle spans 12 ticks.
     */
    private final int frame_chomp[] = { 1, 2, 3, 4, 3, 2 };
    private final int frame_normal[] = { 0 };

    /**
     * Only index 2, the death sequence, is read through this array.
     */
    private final int frames[][] = { frame_normal, frame_chomp, frame_death };
    private int frameCounter = 0;

    /**
     * 0 up, 1 left, 2 down, 3 right; it is kept until a requested turn is accepted, so the sprite
     * keeps moving without input.
     */
    private int movingDirection = 1;
    /**
     * The first ghost eaten scores 10, the next 20, then 30; only reset sets it back to 1.
     */
    private int killMultiplier;
    /**
     * Taken from the reference pixel before moving, so eating happens on the tile where the tick
     * began; reference pixel (105,115) is tile (10,11).
     */
    private int tileX = 0, tileY = 0;

    public boolean dying;

    public PacmanSprite(GameScreen g)
    {
        // Frames are 8 by 8. The centred 4-by-4 collision box ignores slight overlaps, and the
        // centre reference pixel makes the position calls track the middle.
        super(Platform.loadImage("pacman.png"), 8, 8);

        defineCollisionRectangle(2, 2, 4, 4);
        defineReferencePixel(4, 4);

        game = g;
        reset();
    }

    /**
     * Leaves the position, frame and transform unchanged.
     */
    public final void reset()
    {
        killMultiplier = 1;
        dying = false;
        frameCounter = 0;
    }

    public final void update(int wantedDirection)
    {
        Maze maze;
        int chompIndex;
        boolean moved = false;

        frameCounter++;

        // frameCounter was zeroed on death and is incremented above, so tick 1 shows the first
        // death frame; at tick 76 (76 >> 2 == 19) the sprite is repositioned and normal play
        // resumes.
        if (dying)
        {
            int deathFrames[] = frames[2];

            if ((frameCounter >> 2) < deathFrames.length)
                setFrame(deathFrames[(frameCounter >> 2) % deathFrames.length]);
            else if ((frameCounter >> 2) == deathFrames.length)
            {
                dying = false;
                setRefPixelPosition(105, 115);
            }
        }
        else
        {
            tileX = getRefPixelX() / 10;
            tileY = getRefPixelY() / 10;
            maze = game.getMaze();

            // Looks one 10-pixel tile ahead, so a turn is only accepted where a corridor opens.
            switch (wantedDirection)
            {
            case 0:  // up
                if (getY() > 10 &&
                    !maze.isAreaBlocked(getRefPixelX(), getRefPixelY() - 10,
                                        getWidth() + 2, getHeight() + 2))
                    movingDirection = wantedDirection;
                break;
            case 1:  // left
                if (getX() > 10 &&
                    !maze.isAreaBlocked(getRefPixelX() - 10, getRefPixelY(),
                                        getWidth() + 2, getHeight() + 2))
                    movingDirection = wantedDirection;
                break;
            case 2:  // down
                if (getY() + 10 < maze.getHeight() &&
                    !maze.isAreaBlocked(getRefPixelX(), getRefPixelY() + 10,
                                        getWidth() + 2, getHeight() + 2))
                    movingDirection = wantedDirection;
                break;
            case 3:  // right
                if (getX() + 10 < maze.getWidth() &&
                    !maze.isAreaBlocked(getRefPixelX() + 10, getRefPixelY(),
                                        getWidth() + 2, getHeight() + 2))
                    movingDirection = wantedDirection;
                break;
            }

            // Actual movement uses a 2-pixel look-ahead; if blocked, moved stays false and the
            // idle frame is shown.
            switch (movingDirection)
            {
            case 0:  // up
                if (getY() > 0 &&
                    !maze.isAreaBlocked(getRefPixelX(), getRefPixelY() - 2,
                                        getWidth() + 2, getHeight() + 2))
                {
                    move(0, -2);
                    moved = true;
                }
                break;
            case 1:  // left
                if (getX() > 0 &&
                    !maze.isAreaBlocked(getRefPixelX() - 2, getRefPixelY(),
                                        getHeight() + 2, getHeight() + 2))
                {
                    move(-2, 0);
                    moved = true;
                }
                break;
            case 2:  // down
                if (getY() + getHeight() < maze.getHeight() &&
                    !maze.isAreaBlocked(getRefPixelX(), getRefPixelY() + 2,
                                        getWidth() + 2, getHeight() + 2))
                {
                    move(0, 2);
                    moved = true;
                }
                break;
            case 3:  // right
                if (getX() + getWidth() < maze.getWidth() &&
                    !maze.isAreaBlocked(getRefPixelX() + 2, getRefPixelY(),
                                        getHeight() + 2, getHeight() + 2))
                {
                    move(2, 0);
                    moved = true;
                }
                break;
            }

            // wrap around through the side tunnel
            if (getRefPixelX() <= 7)
                setRefPixelPosition(maze.getWidth() - 9, getRefPixelY());
            // The landing points sit outside the opposite trigger zone: with a 210-pixel-wide
            // maze, x at or below 7 lands at 201 and x at or above 203 lands at 9, so the next
            // tick does not jump back.
            if (getRefPixelX() >= maze.getWidth() - 7)
                setRefPixelPosition(9, getRefPixelY());

            // Both branches rotate the base frame to face movingDirection, so a stopped sprite
            // still faces its last heading.
            if (moved)
            {
                // frameCounter 7 gives (7 >> 1) % 6 = 3, which is chomp frame 4.
                chompIndex = (frameCounter >> 1) % frame_chomp.length;

                if (movingDirection == 0)
                    setTransform(TRANS_ROT90);
                else
                if (movingDirection == 3)
                    setTransform(TRANS_ROT180);
                else
                if (movingDirection == 2)
                    setTransform(TRANS_ROT270);
                else
                    setTransform(TRANS_NONE);

                setFrame(frame_chomp[chompIndex]);
            }
            else
            {
                setFrame(frame_normal[0]);

                if (movingDirection == 0)
                    setTransform(TRANS_ROT90);
                else
                if (movingDirection == 3)
                    setTransform(TRANS_ROT180);
                else
                if (movingDirection == 2)
                    setTransform(TRANS_ROT270);
                else
                    setTransform(TRANS_NONE);
            }

            // A dot scores 1. eatPowerPellet scores 5 and starts power mode.
            if (maze.eatDot(tileX, tileY))
            {
                game.stats.addScore(1);
            }

            if (maze.eatPowerPellet(tileX, tileY))
            {
                game.stats.addScore(5);
                game.startPowerTimer();
            }

            // In power mode each collision tick scores through killMultiplier; otherwise a life is
            // lost, the device vibrates for 500 ms and the death animation starts from its first
            // frame.
            if (game.collidesWithGhost(this))
            {
                if (game.isPowerMode())
                {
                    game.stats.addScore((killMultiplier++) * 10);
                }
                else
                {
                    game.stats.loseLife();
                    GameMidlet.vibrate(500);
                    dying = true;
                    frameCounter = 0;
                }
            }
        }
    }
}
