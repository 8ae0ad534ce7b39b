import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Full-screen splash image that moves on to the next screen on a key press,
// a pointer press or after a timeout.
public final class SplashCanvas extends Canvas implements Dismissable
{

  private Displayable next;
  private volatile boolean dismissed = false;
  private final int delayMs;
  private Timer timer;
  private Image image;

  public SplashCanvas(String image, Displayable next, int delayMs)
  {
    this.next = next;
    this.delayMs = delayMs;
    setFullScreenMode(true);
    if (image != null)
    {
      this.image = Platform.loadImage(image);
    }
    // The canvas shows itself as soon as it is built, before the caller gets it back.
    ScreenNavigator.show(null, this, false);
  }

  private synchronized void dismiss()
  {
    // Key, pointer and timer can all call this, the timer on its own thread; the lock and flag let
    // only the first call cancel the timer and show the next screen.
    if (!dismissed)
    {
      dismissed = true;

      if (timer != null)
      {
        timer.cancel();
        timer = null;
      }

      ScreenNavigator.show(null, next, true);
    }
  }

  protected final void keyPressed(int keyCode)
  {
    dismiss();
  }

  protected final void pointerPressed(int x, int y)
  {
    dismiss();
  }

  /**
   * Runs each time the canvas becomes visible, so the timeout counts from display, not from
   * construction.
   */
  protected final void showNotify()
  { // Notify our class when the timer times out
    // Showing again drops the earlier timer; a dismissed splash starts none.
    if (timer != null)
    {
      timer.cancel();
    }

    if (dismissed)
    {
      return;
    }

    Timer t = new Timer();
    t.schedule(new DismissTask(this), delayMs);
    timer = t;
  }

  public final void onTimeout()
  {
    dismiss();
  }

  public final void paint(Graphics g)
  {
    int w = getWidth();
    int h = getHeight();
    g.setColor(0x000000);
    g.fillRect(0, 0, w, h);
    if (image != null)
    {
      g.drawImage(image, w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);
    }
  }

}
