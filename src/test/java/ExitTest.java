/*
 * Checks that exit on the menu ends the MIDlet: the host holds a context for the started MIDlet
 * before the command and none after it.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    @Test
    public void exitOnTheMenuEndsTheMidlet() throws Exception
    {
        PacMan midlet = Emulator.start();
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        midlet.commandAction(ScreenNavigator.exitCommand, Emulator.menu());

        // The host has ended it and dropped its context.
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
