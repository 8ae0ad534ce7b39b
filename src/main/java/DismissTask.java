import java.util.TimerTask;

/**
 * Timer task that dismisses its screen when it runs.
 */
public final class DismissTask extends TimerTask
{

  private final Dismissable screen;

  public DismissTask(Dismissable screen)
  {
    this.screen = screen;
  }

  public void run()
  {
    screen.onTimeout();
  }

}
