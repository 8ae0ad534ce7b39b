/**
 * The game loop: ticks the screen and shows its buffer at a fixed frame rate, until asked to stop
 * or until tick returns false.
 */
public final class GameThread extends Thread
{

  private static final int FRAME_MS = 50;
  private final GameScreen screen;
  public volatile boolean stopRequested = false;

  public GameThread(GameScreen screen)
  {
    this.screen = screen;
  }

  public void run()
  {
    while (!stopRequested)
    {
      long start = System.currentTimeMillis();

      if (!screen.tick())
      {
        return;
      }

      screen.flushGraphics();
      long wait = FRAME_MS - (System.currentTimeMillis() - start);

      if (wait > 0)
      {
        try
        {
          Thread.sleep(wait);
        }
        catch (InterruptedException e)
        {
          return;
        }
      }
    }
  }

}
