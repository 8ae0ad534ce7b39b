/*
 * Moves one ghost two pixels per call, choosing a direction only when it is aligned to a tile. It
 * reads the maze and the player through GameScreen. It chases along a clear row or column, turns
 * at random at junctions, and reverses its chase direction in power mode or while returning. Once
 * eaten, it is put back at 106, 76 after a delay. The returning flag and the tick counter carry
 * this state between calls.
 */
import javax.microedition.lcdui.game.Sprite;

public final class GhostSprite extends Sprite
{

  private final GameScreen game;
  /**
   * There is one row per look: types 0 to 3, then 4 for power mode and 5 while returning. Column 1
   * is the upward frame and column 0 the rest.
   */
  private final int[][][] frameTable = {
    {{0}, {1}},
    {{2}, {3}},
    {{4}, {5}},
    {{6}, {7}},
    {{8}, {9}},
    {{10}, {11}},
  };
  private int tick, animState;
  private int direction = 1;
  private int lastDirection = 1;
  private boolean needsTurn = false;
  private int ghostType = 0;
  private int targetX = -1;
  private int targetY = -1;
  private int cellX = 0;
  private int cellY = 0;
  private final int[] openPaths = new int[4];
  private int openCount = 0;
  public boolean returning = false;

  public GhostSprite(GameScreen game, int type)
  {
    super(Platform.loadImage("ghost.png"), 8, 8);
    // The collision box is a 4x4 square in the middle of the 8x8 frame, with the reference pixel
    // at its centre.
    defineCollisionRectangle(2, 2, 4, 4);
    defineReferencePixel(4, 4);
    this.game = game;
    ghostType = type;
    animState = type;
    setFrame(frameTable[type][1][0]);
  }

  public final void update()
  {
    // tick advances on every call; in power mode the ghost acts on every other call.
    if (tick++ % 2 != 0 && game.isPowerMode())
    {
      return;
    }

    // Being eaten resets tick to 0, so the ghost jumps back to 106, 76 once more than 50 calls
    // have passed and power mode is over.
    if (returning && tick > 50 && !game.isPowerMode())
    {
      setRefPixelPosition(106, 76);
      returning = false;
    }

    final Maze maze = game.getMaze();
    cellX = getRefPixelX() / 10;
    cellY = getRefPixelY() / 10;

    // Decisions happen only when the top-left corner is 2 pixels into a tile on both axes; at 2
    // pixels per step that recurs every 5 steps along one axis.
    if (getX() % 10 == 2 && getY() % 10 == 2)
    {
      openCount = 0;

      // Slots 0 to 3 are up, left, down and right, the same order the move switch uses.
      if (maze.isOpen(cellX, cellY - 1))
      {
        openPaths[0] = 1;
        ++openCount;
      }
      else
      {
        openPaths[0] = 0;
      }

      if (maze.isOpen(cellX - 1, cellY))
      {
        openPaths[1] = 1;
        ++openCount;
      }
      else
      {
        openPaths[1] = 0;
      }

      if (maze.isOpen(cellX, cellY + 1))
      {
        openPaths[2] = 1;
        ++openCount;
      }
      else
      {
        openPaths[2] = 0;
      }

      if (maze.isOpen(cellX + 1, cellY))
      {
        openPaths[3] = 1;
        ++openCount;
      }
      else
      {
        openPaths[3] = 0;
      }

      // A clear row or column to a player that is not dying sets the target to its position.
      if (maze.hasClearPath(cellX, cellY, game.getPacmanX(), game.getPacmanY()) && !game.isPacmanStopped())
      { // Smarter ghost mode
        needsTurn = true;
        targetX = game.getPacmanX();
        targetY = game.getPacmanY();
      }

      if (openCount > 2)
      {
        lastDirection = direction;
        do
        {
          direction = Platform.randomInt(4);
        }
        while (openPaths[direction] == 0 &&
               (direction + 2) % 4 != lastDirection);
      }

      if (needsTurn)
      {
        needsTurn = false;
        int deltaX = targetX - getX();
        int deltaY = targetY - getY();

        // The larger distance picks the axis: dx 30 and dy -10 turns right (3), and in power mode
        // or while returning this is reversed to 1, left.
        if (Math.abs(deltaY) > Math.abs(deltaX))
        {
          if (deltaY > 0)
          {
            direction = 2;
          }
          else
          {
            direction = 0;
          }
        }
        else
        {
          if (deltaX > 0)
          {
            direction = 3;
          }
          else
          {
            direction = 1;
          }
        }

        if (game.isPowerMode() || returning)
        {
          direction = (direction + 2) % 4;
        }
      }

      // A blocked choice is replaced by a random open side, which relies on at least one neighbour
      // being open.
      if (openPaths[direction] == 0)
      {
        do
        {
          direction = Platform.randomInt(4);
        }
        while (openPaths[direction] == 0);
      }
    }

    switch (direction)
    {
      case 0:
        move(0, -2);
        break;
      case 1:
        move(-2, 0);
        break;
      case 2:
        move(0, 2);
        break;
      case 3:
        move(2, 0);
        break;
    }

    // Tunnel wrap: in the 210-wide maze, x of 5 or less jumps to 204, and 205 or more jumps to 6.
    if (getRefPixelX() <= 5)
    {
      setRefPixelPosition(maze.getWidth() - 6, getRefPixelY());
    }

    if (getRefPixelX() >= maze.getWidth() - 5)
    {
      setRefPixelPosition(6, getRefPixelY());
    }

    // Touching the player in power mode marks the ghost as eaten and restarts its tick count.
    if (game.collidesWithPacman(this) && game.isPowerMode())
    {
      returning = true;
      tick = 0;
    }

    animState = ghostType;

    if (game.isPowerMode())
    {
      animState = 4;
    }

    if (returning)
    {
      animState = 5;
    }

    if (direction == 0)
    {
      setFrame(frameTable[animState][1][0]);
      setTransform(Sprite.TRANS_NONE);
    }
    else
    {
      setFrame(frameTable[animState][0][0]);
      setTransform(Sprite.TRANS_NONE);
    }
  }

}
