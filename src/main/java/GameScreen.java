/*
 * Runs one maze game on a GameCanvas. startGame starts a GameThread on this screen; each tick
 * moves the player, the ghosts and the maze animation, then redraws into the canvas graphics. The
 * owning GameMidlet calls newGame, then startGame to run, stopGame to pause and endGame to finish,
 * and reads inProgress to know whether a game exists. The sprites call back in through getMaze,
 * the position getters, the collision checks and the power timer, which form the state they share.
 * The view scrolls to keep the player centred when the maze is larger than the screen, and a score
 * bar runs along the bottom.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreen extends GameCanvas
{

  protected final GameMidlet game;
  protected final int clipHeight;
  protected final int clipWidth;
  protected Graphics g;
  private boolean fullScreen;
  private boolean inProgress = false;
  private GameThread gameThread;
  private int heldKeys;

  public String title;
  public ScoreEntry stats;

  private final Maze maze;
  private final LayerManager layerManager;
  private final PacmanSprite pacman;
  private final GhostSprite blinky;
  private final GhostSprite pinky;
  private final GhostSprite inky;
  private final GhostSprite clyde;
  private int powerTimer = 0;
  private int fontHeight = 0;
  private final Font font;
  private boolean gameOver;
  private final int livesX;
  private final int labelY;
  private final int dotSize;
  private final int spacing;
  private int frameCounter = 0;

  public GameScreen(GameMidlet game, boolean suppressKeyEvents, boolean fullScreen)
  {
    super(suppressKeyEvents);

    this.game = game;
    this.fullScreen = fullScreen;
    setFullScreenMode(fullScreen);

    stats = new ScoreEntry();

    g = getGraphics();
    // clipWidth and clipHeight are fixed here and used for all later drawing and scrolling.
    clipWidth = g.getClipWidth();
    clipHeight = g.getClipHeight();
    title = ScreenNavigator.strings[23];
    layerManager = new LayerManager();
    pacman = new PacmanSprite(this);
    clyde = new GhostSprite(this, 0);
    blinky = new GhostSprite(this, 1);
    pinky = new GhostSprite(this, 2);
    inky = new GhostSprite(this, 3);
    maze = new Maze();
    // The LayerManager uses a painters algorithm to draw layers,
    //which means that the first appended layer is the frontmost
    layerManager.append(pacman);
    layerManager.append(clyde);
    layerManager.append(blinky);
    layerManager.append(pinky);
    layerManager.append(inky);
    layerManager.append(maze);
    font = Font.getDefaultFont();
    fontHeight = font.getHeight();
    // Lives dots start just right of the lives label, one font height apart and two pixels smaller
    // than the font.
    livesX = font.stringWidth(ScreenNavigator.strings[22]);
    labelY = clipHeight - fontHeight - 1;
    dotSize = fontHeight - 2;
    spacing = fontHeight;
  }

  public final void newGame()
  {
    // Marks a game in progress; endGame clears the mark.
    inProgress = true;
    // reset sets level 0 and resetPositions then raises it, so each game starts at level 1 with 3
    // lives and a fresh maze.
    stats.reset(3, 0, 0);
    resetPositions();
    frameCounter = 0;
    gameOver = false;
    pacman.reset();
  }

  public final void startGame()
  {
    // Reapplied on each start because stopGame turns full-screen off; MicroEmulator then gives
    // the canvas a new buffer, so its graphics are taken again.
    setFullScreenMode(fullScreen);
    g = getGraphics();
    // Keys still down from before the start count as up until released, as MIDP asks of a
    // GameCanvas that is shown again; MicroEmulator keeps them down while another screen shows.
    heldKeys = super.getKeyStates();
    // Each start makes a new thread; stopGame only flags the old one to stop.
    gameThread = new GameThread(this);
    gameThread.start();
  }

  public final boolean tick()
  {

    // Only newGame clears frameCounter. The level banner therefore shows for the first 29
    // ticks of a game, not after each cleared maze, and nothing moves meanwhile.
    ++frameCounter;

    if (frameCounter < 30)
    {
      paint();
      String text = ScreenNavigator.strings[24] +
                    Integer.toString(stats.getLevel());
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
                             Font.SIZE_LARGE));
      int x = clipWidth / 2;
      int y = clipHeight / 2;
      // Drawing the text in black at four one-pixel offsets before the coloured copy gives it an
      // outline.
      g.setColor(0x000000);
      g.drawString(text, x, y - 1, Graphics.HCENTER | Graphics.BOTTOM);
      g.drawString(text, x, y + 1, Graphics.HCENTER | Graphics.BOTTOM);
      g.drawString(text, x - 1, y, Graphics.HCENTER | Graphics.BOTTOM);
      g.drawString(text, x + 1, y, Graphics.HCENTER | Graphics.BOTTOM);
      g.setColor(ScreenNavigator.textColor);
      g.drawString(text, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }
    else
    {

      if (stats.getLives() == 0)
      {
        // Once lives reach zero, gameOver stays set until newGame.
        gameOver = true;
      }

      if (!gameOver)
      {

        if (maze.getDotsLeft() == 0)
        {
          // A cleared maze reloads and raises the level but keeps score and lives.
          resetPositions();
        }

        int keys = getKeyStates();

        // Fire alone returns to the menu
        if (keys == FIRE_PRESSED)
        {
          // The rest of this tick still runs after this call.
          game.quitToMenu();
        }

        // Fire is masked so it never steers; the switch needs exactly one direction bit, so two
        // directions held at once give -1.
        keys &= ~FIRE_PRESSED;

        int dir = -1;

       	switch (keys)
        {
          case UP_PRESSED:
            dir = 0;
            break;
          case LEFT_PRESSED:
            dir = 1;
            break;
          case DOWN_PRESSED:
            dir = 2;
            break;
          case RIGHT_PRESSED:
            dir = 3;
            break;
        }

        pacman.update(dir);
      }
      else
      {

        // The dying animation plays to its end before the game-over screen is shown.
        if (pacman.dying)
        {
          pacman.update(-1);
        }
        else
        {
          game.gameOver();
        }
      }

      // Ghosts and the maze keep animating during the game-over sequence.
      blinky.update();
      pinky.update();
      inky.update();
      clyde.update();
      maze.animate();

      if (powerTimer > 0)
      {
        --powerTimer;

        // Buzzes as the timer reaches 50, 40, 30, 20, 10 and 0 to warn that power mode is ending;
        // at level 1 the timer starts from 500.
        if (powerTimer <= 50 && powerTimer % 10 == 0)
        {
          GameMidlet.vibrate(200);
        }
      }

      paint();
    }

    return true;
  }

  public int getKeyStates()
  {
    // Keys down when startGame ran are masked until released. heldKeys only ever loses bits, so
    // once UP is let go, the next press of UP is reported normally.
    int keys = super.getKeyStates();
    heldKeys &= keys;
    return keys & ~heldKeys;
  }

  public final void stopGame()
  {
    if (gameThread != null)
    {
      // Dropping the thread reference makes a second stopGame do nothing.
      gameThread.stopRequested = true;
      gameThread = null;
      setFullScreenMode(false);
    }
  }

  public final void endGame()
  {
    stopGame();
    inProgress = false;
  }

  public final boolean isInProgress()
  {
    return inProgress;
  }

  private void resetPositions()
  {
    // Raises the level, reloads the maze, clears the power timer and puts every sprite back; the
    // coordinates are reference pixels in maze space.
    stats.nextLevel();
    maze.loadLevel();
    powerTimer = 0;
    pacman.setRefPixelPosition(105, 115);
    blinky.setRefPixelPosition(106, 56);
    // Clearing returning puts eaten ghosts back into their normal state.
    blinky.returning = false;
    inky.setRefPixelPosition(96, 76);
    inky.returning = false;
    pinky.setRefPixelPosition(106, 76);
    pinky.returning = false;
    clyde.setRefPixelPosition(116, 76);
    clyde.returning = false;
  }

  public final Maze getMaze()
  {
    return maze;
  }

  public final int getPacmanX()
  {
    return pacman.getRefPixelX();
  }

  public final int getPacmanY()
  {
    return pacman.getRefPixelY();
  }

  public final boolean isPacmanStopped()
  {
    return pacman.dying;
  }

  public final boolean collidesWithGhost(Sprite s)
  {
    // Ghosts that are returning after being eaten are skipped, so they cannot hit the player; the
    // checks use collision rectangles, not pixels.
    if (s.collidesWith(pinky, false) && !pinky.returning)
    {
      return true;
    }

    if (s.collidesWith(blinky, false) && !blinky.returning)
    {
      return true;
    }

    if (s.collidesWith(inky, false) && !inky.returning)
    {
      return true;
    }

    if (s.collidesWith(clyde, false) && !clyde.returning)
    {
      return true;
    }

    return false;
  }

  public final boolean collidesWithPacman(Sprite s)
  {
    if (s.collidesWith(pacman, false))
    {
      return true;
    }

    return false;
  }

  private void paint()
  {
    g.setColor(0x000000);
    g.fillRect(0, 0, clipWidth, clipHeight);
    // Scroll if larger than display
    int x = centerOffset(pacman.getX() + pacman.getWidth() / 2,
                         maze.getWidth(), clipWidth);
    // The vertical range leaves the bottom font height free for the score bar.
    int y = centerOffset(pacman.getY() + pacman.getHeight() / 2,
                         maze.getHeight(), clipHeight - fontHeight);

    // Clip and translate place maze point 0,0 at the scroll offset, and both are restored before
    // the score bar is drawn.
    g.setClip(x, y, maze.getWidth(), maze.getHeight());
    g.translate(x, y);
    layerManager.paint(g, 0, 0);
    g.translate(-x, -y);
    g.setClip(0, 0, clipWidth, clipHeight);
    // Draw scorebar
    g.setColor(0x000000);
    g.fillRect(0, clipHeight - fontHeight, clipWidth, fontHeight);
    g.setColor(ScreenNavigator.textColor);
    g.setFont(font);
    g.drawString(Integer.toString(stats.getScore()), clipWidth - 1, clipHeight,
                 Graphics.RIGHT | Graphics.BOTTOM);
    g.drawString(ScreenNavigator.strings[22], 1, clipHeight, Graphics.LEFT | Graphics.BOTTOM);
    
    g.setColor(ScreenNavigator.textColor);
    // Dots show spare lives only: 3 lives draw two, 2 draw one and 1 draws none; an arc from 45
    // degrees over 270 leaves a mouth gap.
    int lives = stats.getLives();

    // Lives indicators
    if (lives > 1)
    {
      g.fillArc(livesX, labelY, dotSize, dotSize, 45, 270);
    }

    if (lives > 2)
    {
      g.fillArc(livesX + spacing, labelY, dotSize, dotSize, 45, 270);
    }
  }

  /**
   * For a maze 210 wide on a 176-wide screen, pos 60 gives 0, pos 100 gives 88 - 100 = -12, and
   * pos 150 passes 210 - 88 = 122, so it gives 176 - 210 = -34; a screen at least as large as the
   * maze centres it instead.
   */
  private static int centerOffset(int pos, int size, int cdim)
  {
    int off;

    if (cdim >= size)
    {
      off = (cdim - size) / 2;
    }
    else if (pos <= cdim / 2)
    {
      off = 0;
    }
    else if (pos >= size - cdim / 2)
    {
      off = cdim - size;
    }
    else
    {
      off = cdim / 2 - pos;
    }

    return off;
  }

  public final void startPowerTimer()
  {
    // Level 1 gives 500 ticks and level 9 gives 100; from level 10 on the timer stays at the floor
    // of 100.
    powerTimer = 550 - stats.getLevel() * 50;

    if (powerTimer < 100)
    {
      powerTimer = 100;
    }
  }

  public final boolean isPowerMode()
  {
    // A timer of 1 already counts as over.
    if (powerTimer > 1)
    {
      return true;
    }

    return false;
  }

}
