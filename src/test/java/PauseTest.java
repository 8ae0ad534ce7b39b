/*
 * Calls the host's life cycle methods on a running game. Pausing shows the menu with Resume and
 * keeps the game in progress. A second start leaves that menu as it is, since only the first start
 * initializes. Destroying drops the Resume row, ends the game and clears the MIDlet and the
 * display.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class PauseTest
{
    @Test
    public void pauseAndEndFromTheHostReachOnPauseAndClearHistory() throws Exception
    {
        Emulator.choose(13);
        GameScreen screen = Emulator.waitFor(GameScreen.class);
        MIDletAccess host = MIDletBridge.getMIDletAccess(Platform.midlet);

        host.pauseApp();
        List menu = Emulator.waitFor(List.class);
        assertEquals("Resume", menu.getString(0));
        assertTrue(screen.isInProgress());

        host.startApp();
        assertSame(menu, Emulator.display().getCurrent());
        assertEquals(6, menu.size());

        host.destroyApp(true);
        assertEquals(5, menu.size());
        assertFalse(screen.isInProgress());
        assertNull(Platform.midlet);
        assertNull(Platform.display);
    }
}
