/*
 * Opens the help, about, settings and high score screens from the menu and checks their content.
 * Back on each must return to the same menu List. Rows are chosen by their message index in
 * ScreenNavigator.strings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class MenuScreensTest
{
    private static String text(Form form)
    {
        return ((StringItem)form.get(0)).getText();
    }

    @Test
    public void helpAndAboutShowTheirTextsAndBackReturnsToTheMenu() throws Exception
    {
        List menu = Emulator.menu();
        // Each row holds the message index, the form title and the start of its text.
        String[][] screens = {{"17", "Help", "Steer Pac-Man with the arrow keys"}, {"18", "About", "PacMan\nA maze game"}};
        for (String[] screen : screens)
        {
            Emulator.choose(Integer.parseInt(screen[0]));
            Form form = Emulator.waitFor(Form.class);
            assertEquals(screen[1], form.getTitle());
            assertTrue(text(form).startsWith(screen[2]));
            Platform.midlet.commandAction(ScreenNavigator.backCommand, form);
            assertSame(menu, Emulator.waitFor(List.class));
        }
    }

    @Test
    public void settingsShowTheValuesSelectSavesThemAndBackDoesNot() throws Exception
    {
        Emulator.choose(15);
        SettingsForm form = Emulator.waitFor(SettingsForm.class);
        ChoiceGroup vibration = (ChoiceGroup)form.get(0);
        ChoiceGroup flash = (ChoiceGroup)form.get(1);
        assertEquals("Vibration", vibration.getLabel());
        assertEquals(0, vibration.getSelectedIndex());
        assertEquals(0, flash.getSelectedIndex());

        // Back discards the changes on the form: both flags stay on, and the same form reopens
        // with vibration reset to index 0.
        vibration.setSelectedIndex(1, true);
        flash.setSelectedIndex(1, true);
        Platform.midlet.commandAction(ScreenNavigator.backCommand, form);
        Emulator.waitFor(List.class);
        assertTrue(GameMidlet.vibrateOn && GameMidlet.flashOn);

        Emulator.choose(15);
        assertSame(form, Emulator.waitFor(SettingsForm.class));
        assertEquals(0, vibration.getSelectedIndex());
        vibration.setSelectedIndex(1, true);
        // Select saves the choices. Index 1 turns vibration off, flash left at 0 stays on, and the
        // form reopens showing the saved choices.
        Platform.midlet.commandAction(ScreenNavigator.selectCommand, form);
        Emulator.waitFor(List.class);
        assertFalse(GameMidlet.vibrateOn);
        assertTrue(GameMidlet.flashOn);

        Emulator.choose(15);
        Emulator.waitFor(SettingsForm.class);
        assertEquals(1, vibration.getSelectedIndex());
        assertEquals(0, flash.getSelectedIndex());
        Platform.midlet.commandAction(ScreenNavigator.backCommand, form);
    }

    @Test
    public void highScoresWithAnEmptyTableSayThereAreNone() throws Exception
    {
        List menu = Emulator.menu();
        Emulator.choose(14);
        Form form = Emulator.waitFor(Form.class);
        assertEquals("High scores", form.getTitle());
        // An empty table shows a single text item in place of rows.
        assertEquals("No high scores yet", text(form));
        Platform.midlet.commandAction(ScreenNavigator.backCommand, form);
        assertSame(menu, Emulator.waitFor(List.class));
    }
}
