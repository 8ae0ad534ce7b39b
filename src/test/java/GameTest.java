/*
 * Drives games through the emulator with the game thread stopped, stepping ticks by hand while the
 * host holds keys down. Each test checks one rule: movement, scoring, power mode, death, level
 * change or the side tunnel. Private sprites are reached by reflection and placed at chosen
 * pixels, so each rule triggers within a few ticks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class GameTest
{
    private static Sprite sprite(GameScreen screen, String name) throws Exception
    {
        return (Sprite)Emulator.field(screen, name);
    }

    @Test
    public void newGameShowsLevelOneThenTheKeysSteerPacManOverTheDots() throws Exception
    {
        GameScreen screen = Emulator.newGame();
        assertEquals(1, screen.stats.getLevel());
        // Nothing has moved while the banner showed.
        assertEquals(105, screen.getPacmanX());

        Emulator.press(screen, Canvas.RIGHT);
        Emulator.ticks(screen, 10);
        Emulator.release(screen, Canvas.RIGHT);

        // Ten ticks of right move Pac-Man from 105 to 125, two pixels a tick, eating three of the
        // 147 dots: score 3 with 144 left.
        assertEquals(125, screen.getPacmanX());
        assertEquals(3, screen.stats.getScore());
        assertEquals(144, screen.getMaze().getDotsLeft());
    }

    @Test
    public void fireGoesToTheMenuWhereResumeCarriesOnAndNewGameStartsAfresh() throws Exception
    {
        GameScreen screen = Emulator.newGame();
        Emulator.press(screen, Canvas.LEFT);
        Emulator.ticks(screen, 10);
        Emulator.release(screen, Canvas.LEFT);
        screen.tick();
        int score = screen.stats.getScore();

        // Fire followed by a tick shows the menu, now headed by Resume.
        Emulator.press(screen, Canvas.FIRE);
        screen.tick();
        List menu = Emulator.waitFor(List.class);
        // Released on the menu, so the host still holds fire down for the game.
        Emulator.release(screen, Canvas.FIRE);
        assertEquals("Resume", menu.getString(0));

        // Resume brings back the same screen and its thread; after 300 ms that screen is still
        // shown. stopGame with a 100 ms wait halts the thread before the score and lives are read.
        Emulator.choose(12);
        assertSame(screen, Emulator.waitFor(GameScreen.class));
        Thread.sleep(300);
        assertSame(screen, Emulator.display().getCurrent());
        // The game draws on the buffer that the canvas shows: black, not a fresh white one.
        int[] pixel = new int[1];
        ((Image)Emulator.field(screen, "offscreenBuffer")).getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(0, pixel[0] & 0xFFFFFF);
        screen.stopGame();
        Thread.sleep(100);
        assertTrue(screen.stats.getScore() >= score);
        assertEquals(3, screen.stats.getLives());

        // Fire up for two ticks, then down for one tick, returns to the menu again. New game from
        // there reuses the screen but resets score and level, and the menu keeps its six rows,
        // Resume among them.
        Emulator.release(screen, Canvas.FIRE);
        Emulator.ticks(screen, 2);
        Emulator.press(screen, Canvas.FIRE);
        screen.tick();
        Emulator.release(screen, Canvas.FIRE);
        Emulator.choose(13);
        Emulator.waitFor(GameScreen.class);
        assertEquals(0, screen.stats.getScore());
        assertEquals(1, screen.stats.getLevel());
        assertEquals(6, menu.size());
        screen.stopGame();
    }

    @Test
    public void powerPelletScoresFiveAndCaughtGhostsScoreTenTimesAMultiplierUntilTheTimerRunsOut()
        throws Exception
    {
        GameScreen screen = Emulator.newGame();
        Sprite pacman = sprite(screen, "pacman");
        // Pac-Man is placed beside the pellet at the left, and four ticks eat one dot and the
        // pellet: 1 + 5.
        pacman.setRefPixelPosition(25, 115);
        Emulator.press(screen, Canvas.LEFT);
        Emulator.ticks(screen, 4);
        Emulator.release(screen, Canvas.LEFT);
        assertEquals(1 + 5, screen.stats.getScore());
        assertTrue(screen.isPowerMode());

        // A ghost moved onto Pac-Man in power mode scores 10 times the multiplier: 10 for blinky,
        // then 20 for pinky once blinky is moved away.
        sprite(screen, "blinky").setRefPixelPosition(16, 116);
        screen.tick();
        assertEquals(6 + 10, screen.stats.getScore());
        // The ghosts show their fleeing frames.
        int frame = sprite(screen, "inky").getFrame();
        assertTrue(frame == 8 || frame == 9);
        sprite(screen, "blinky").setRefPixelPosition(106, 56);
        sprite(screen, "pinky").setRefPixelPosition(16, 116);
        screen.tick();
        assertEquals(16 + 20, screen.stats.getScore());

        // After 460 more ticks power mode still holds. A ghost caught then is marked returning,
        // power mode has ended 40 ticks later, and the ghost is no longer returning 60 ticks after
        // that.
        Emulator.ticks(screen, 460);
        assertTrue(screen.isPowerMode());
        // A ghost caught in the last ticks of power mode still goes home after it.
        GhostSprite clyde = (GhostSprite)sprite(screen, "clyde");
        clyde.setRefPixelPosition(screen.getPacmanX(), screen.getPacmanY());
        Emulator.ticks(screen, 2);
        assertTrue(clyde.returning);
        Emulator.ticks(screen, 40);
        assertFalse(screen.isPowerMode());
        Emulator.ticks(screen, 60);
        assertFalse(clyde.returning);
    }

    @Test
    public void aGhostTouchCostsALifeWithTheDeathAnimation() throws Exception
    {
        GameScreen screen = Emulator.newGame();
        Sprite pacman = sprite(screen, "pacman");
        // Blinky placed on Pac-Man's start costs a life and stops Pac-Man at once.
        sprite(screen, "blinky").setRefPixelPosition(106, 116);
        screen.tick();
        assertEquals(2, screen.stats.getLives());
        assertTrue(screen.isPacmanStopped());

        // For 75 more ticks Pac-Man stays stopped on frame 8. The next tick frees him at his
        // start, 105 by 115.
        Emulator.ticks(screen, 75);
        assertTrue(screen.isPacmanStopped());
        assertEquals(8, pacman.getFrame());
        screen.tick();
        assertFalse(screen.isPacmanStopped());
        assertEquals(105, screen.getPacmanX());
        assertEquals(115, screen.getPacmanY());
    }

    @Test
    public void clearingEveryDotStartsTheNextLevel() throws Exception
    {
        GameScreen screen = Emulator.newGame();
        Maze maze = screen.getMaze();
        // Every cell of the 21 by 17 grid is tried as a dot and then as a pellet, which empties
        // the maze without moving Pac-Man.
        for (int row = 0; row < 17; row++)
            for (int column = 0; column < 21; column++)
                if (!maze.eatDot(column, row))
                    maze.eatPowerPellet(column, row);
        assertEquals(0, maze.getDotsLeft());

        // One tick sees no dots left and starts level 2 with the maze refilled.
        screen.tick();
        assertEquals(2, screen.stats.getLevel());
        // The maze is whole again, less the dot eaten at the start cell.
        assertEquals(146, maze.getDotsLeft());
    }

    @Test
    public void theSideTunnelWrapsPacManToTheOtherEdge() throws Exception
    {
        GameScreen screen = Emulator.newGame();
        // Four ticks left from x 15 carry Pac-Man past the left edge to x 201. After one idle
        // tick, two ticks right carry him past the right edge to x 9.
        sprite(screen, "pacman").setRefPixelPosition(15, 75);
        Emulator.press(screen, Canvas.LEFT);
        Emulator.ticks(screen, 4);
        Emulator.release(screen, Canvas.LEFT);
        assertEquals(201, screen.getPacmanX());

        screen.tick();
        Emulator.press(screen, Canvas.RIGHT);
        Emulator.ticks(screen, 2);
        Emulator.release(screen, Canvas.RIGHT);
        assertEquals(9, screen.getPacmanX());
    }
}
