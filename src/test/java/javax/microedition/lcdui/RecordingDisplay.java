package javax.microedition.lcdui;

/**
 * Test helper: a Display that counts vibrations and backlight flashes, which MicroEmulator does
 * not show, and hands screens on to the MIDlet's own display.
 */
public class RecordingDisplay extends Display
{
    public int vibrations;
    public int flashes;
    public final Display display;

    public RecordingDisplay(Display display)
    {
        this.display = display;
    }

    public boolean vibrate(int duration)
    {
        vibrations++;
        return display.vibrate(duration);
    }

    public boolean flashBacklight(int duration)
    {
        flashes++;
        return display.flashBacklight(duration);
    }

    public void setCurrent(Displayable screen)
    {
        display.setCurrent(screen);
    }

    public void setCurrent(Alert alert, Displayable next)
    {
        display.setCurrent(alert, next);
    }

    public Displayable getCurrent()
    {
        return display.getCurrent();
    }
}
