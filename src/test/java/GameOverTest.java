/*
 * Plays games to their end through the emulator and checks what follows. A score that makes the
 * high score table brings a name form, and a score that does not brings the game over canvas. The
 * table must match in the menu and in a fresh load from the record store, and the settings can
 * silence vibration and the game over flash. Each game ends by losing three lives and then one
 * tick. The record store lives in memory for the whole JVM, so entries from earlier games stay.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.RecordingDisplay;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class GameOverTest
{
    /** Plays a game to its end with the given score and gives the screen shown after it. */
    private static Displayable gameOver(int score) throws Exception
    {
        GameScreen screen = Emulator.newGame();
        screen.stats.addScore(score);
        // Three lost lives end the game at the next tick. The loop then waits up to 250 polls of
        // 20 ms, about five seconds, for the host to show the next screen.
        for (int i = 0; i < 3; i++)
            screen.stats.loseLife();
        screen.tick();
        for (int i = 0; i < 250 && Emulator.display().getCurrent() == screen; i++)
            Thread.sleep(20);
        return Emulator.display().getCurrent();
    }

    private static void enterName(Displayable form, String name) throws Exception
    {
        ((TextField)((Form)form).get(1)).setString(name);
        // Select takes the name typed into the form's second item and leads back to the menu,
        // which the wait confirms.
        Platform.midlet.commandAction(ScreenNavigator.selectCommand, form);
        Emulator.waitFor(List.class);
    }

    private static Form highScores() throws Exception
    {
        Emulator.choose(14);
        return Emulator.waitFor(Form.class);
    }

    private static String line(Form form, int index)
    {
        return ((StringItem)form.get(index)).getText();
    }

    @Test
    public void gameOverTakesAQualifyingNameAndShowsGameOverWhenTheTableIsFull() throws Exception
    {
        Form form = (Form)gameOver(1000);
        assertEquals("New high score", form.getTitle());
        assertEquals("Score: 1000\n", form.get(0).getLabel());
        assertEquals(8, ((TextField)form.get(1)).getMaxSize());
        enterName(form, "Ann");
        Form scores = highScores();
        assertEquals("1: 1000 (Ann)\n", line(scores, 0));
        Platform.midlet.commandAction(ScreenNavigator.backCommand, scores);

        // Scores of 300 qualify until the table is full; then a tie with its lowest does not.
        Displayable shown;
        // Each 300 entry fills the table further. The loop stops at the first game that shows
        // something other than a form, and at most five forms may come before it. The name field
        // starts with the last name entered.
        for (int games = 0; (shown = gameOver(300)) instanceof Form; games++)
        {
            assertTrue(games < 5);
            assertEquals("Ann", ((TextField)((Form)shown).get(1)).getString());
            enterName(shown, "Ann");
        }
        // The game that does not qualify shows the canvas, whose labels give its score and the
        // best score; fire leaves it for the menu.
        assertArrayEquals(new String[] {"Game over", "Score: 300", "Top score: 1000"},
                          (String[])Emulator.field(shown, "labels"));
        Emulator.press((Canvas)shown, Canvas.FIRE);
        Emulator.waitFor(List.class);
    }

    @Test
    public void highScoresLoadAgainFromTheRecordStore() throws Exception
    {
        enterName(gameOver(700), "Bo");

        // The table as the next start of the MIDlet loads it.
        Vector loaded = new HighScoreTable("HighScore", "PacMan", 1, 5, true).getList(0);
        // The menu's table must match that load row for row, each row formatted as rank, score and
        // name, and it must hold the 700 just entered.
        Form scores = highScores();
        assertEquals(scores.size(), loaded.size());
        boolean found = false;
        for (int i = 0; i < loaded.size(); i++)
        {
            ScoreEntry entry = (ScoreEntry)loaded.elementAt(i);
            assertEquals((i + 1) + ": " + entry.getScore() + " (" + entry.name + ")\n", line(scores, i));
            found |= entry.getScore() == 700 && entry.name.equals("Bo");
        }
        assertTrue(found);
        Platform.midlet.commandAction(ScreenNavigator.backCommand, scores);
    }

    private static void settings(int vibration, int flash) throws Exception
    {
        Emulator.choose(15);
        SettingsForm form = Emulator.waitFor(SettingsForm.class);
        ((ChoiceGroup)form.get(0)).setSelectedIndex(vibration, true);
        ((ChoiceGroup)form.get(1)).setSelectedIndex(flash, true);
        Platform.midlet.commandAction(ScreenNavigator.selectCommand, form);
        Emulator.waitFor(List.class);
    }

    @Test
    public void settingsTurnVibrationAndTheGameOverFlashOff() throws Exception
    {
        Emulator.menu();
        // The recorder wraps the real display and counts vibrations and flashes. The finally block
        // puts the real display back, so later tests in this JVM do not use the recorder.
        RecordingDisplay display = new RecordingDisplay(Platform.display);
        Platform.display = display;
        try
        {
            // Index 1 turns both settings off, so neither the direct vibrate call nor the game
            // over records anything. Index 0 turns them back on, and the two together then give
            // one vibration and one flash.
            settings(1, 1);
            GameMidlet.vibrate(200);
            Canvas canvas = (Canvas)gameOver(0);
            assertEquals(0, display.vibrations);
            assertEquals(0, display.flashes);
            Emulator.press(canvas, Canvas.FIRE);

            settings(0, 0);
            GameMidlet.vibrate(200);
            canvas = (Canvas)gameOver(0);
            assertEquals(1, display.vibrations);
            assertEquals(1, display.flashes);
            Emulator.press(canvas, Canvas.FIRE);
            Emulator.waitFor(List.class);
        }
        finally
        {
            Platform.display = display.display;
        }
    }
}
