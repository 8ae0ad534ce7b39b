import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs PacMan in MicroEmulator headless inside this JVM (one MIDlet per JVM), and
 * drives it through the host's display as the phone's keys do.
 */
final class Emulator
{
    static PacMan start()
    {
        if (Platform.midlet == null)
        {
            Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "PacMan"});
            // The test thread acts for the MIDlet, as the host's own threads do.
            MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(Platform.midlet));
        }
        return (PacMan)Platform.midlet;
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess(Platform.midlet).getDisplayAccess();
    }

    /** Waits for the host to show a screen of the given type. */
    static <T> T waitFor(Class<T> type) throws InterruptedException
    {
        for (int i = 0; i < 250; i++)
        {
            Displayable current = display().getCurrent();
            if (type.isInstance(current))
                return type.cast(current);
            Thread.sleep(20);
        }
        throw new AssertionError(type.getName() + " not shown; shown: " + display().getCurrent());
    }

    static void press(Canvas canvas, int gameAction)
    {
        display().keyPressed(canvas.getKeyCode(gameAction));
    }

    static void release(Canvas canvas, int gameAction)
    {
        display().keyReleased(canvas.getKeyCode(gameAction));
    }

    /** The main menu, reached from the splash by a key, or from a game that a test left. */
    static List menu() throws InterruptedException
    {
        start();
        Displayable current = waitFor(Displayable.class);
        if (current instanceof SplashCanvas)
            press((Canvas)current, Canvas.FIRE);
        if (current instanceof GameScreen)
            start().quitToMenu();
        return waitFor(List.class);
    }

    /** Selects the menu row labelled with the given message. */
    static void choose(int stringIndex) throws InterruptedException
    {
        List menu = menu();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getString(i).equals(ScreenNavigator.strings[stringIndex]))
            {
                menu.setSelectedIndex(i, true);
                Platform.midlet.commandAction(List.SELECT_COMMAND, menu);
                return;
            }
        throw new AssertionError("no menu row " + ScreenNavigator.strings[stringIndex]);
    }

    /** New game from the menu, with the game thread stopped, a fresh game and the banner over. */
    static GameScreen newGame() throws InterruptedException
    {
        choose(13);
        GameScreen screen = waitFor(GameScreen.class);
        screen.stopGame();
        Thread.sleep(100);
        screen.newGame();
        ticks(screen, 29);
        return screen;
    }

    static void ticks(GameScreen screen, int count)
    {
        for (int i = 0; i < count; i++)
            screen.tick();
    }

    /** A private field of the game, such as one of its sprites or the canvas's buffer. */
    static Object field(Object owner, String name) throws Exception
    {
        for (Class type = owner.getClass(); ; type = type.getSuperclass())
            try
            {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            }
            catch (NoSuchFieldException e)
            {
                if (type.getSuperclass() == null)
                    throw e;
            }
    }
}
