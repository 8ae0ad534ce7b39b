/*
 * Drives the MIDlet through the Emulator helper to check that the start splash gives way to the
 * main menu, both on a key press and on its own after waiting.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The first test takes the splash that the start shows.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
    @Test
    public void aKeyOnTheStartSplashOpensTheMenu() throws Exception
    {
        Emulator.start();
        // FIRE is pressed on the splash that the start shows.
        Emulator.press(Emulator.waitFor(SplashCanvas.class), Canvas.FIRE);
        List menu = Emulator.waitFor(List.class);

        assertEquals("PacMan", menu.getTitle());
        String[] rows = new String[menu.size()];
        for (int i = 0; i < rows.length; i++)
        {
            // Row labels are gathered for one array comparison, while each row's icon is checked
            // here.
            rows[i] = menu.getString(i);
            assertNotNull(menu.getImage(i));
        }
        assertArrayEquals(new String[] {"New game", "High scores", "Settings", "Help", "About"}, rows);
    }

    @Test
    public void threeSecondsOnTheSplashOpenTheMenu() throws Exception
    {
        // Holding the menu from before the splash lets the last assertion require that same List
        // back.
        List menu = Emulator.menu();
        Emulator.start().showSplash();
        Emulator.waitFor(SplashCanvas.class);
        // At 2.5 s the splash should still be up, under the three seconds in the test's name.
        Thread.sleep(2500);
        Emulator.waitFor(SplashCanvas.class);

        assertSame(menu, Emulator.waitFor(List.class));
    }
}
