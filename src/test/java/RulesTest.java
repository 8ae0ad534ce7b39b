/*
 * Checks rules on their own objects: the shipped maze's dots, walls, door and lookups; the high
 * score table's order, cap, ties and reload; and the screen navigator's stack. The emulator starts
 * once before any test, so the host is running when these objects are built.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest
{
    @BeforeClass
    public static void start()
    {
        Emulator.start();
    }

    @Test
    public void theShippedMazeHasWallsADoorOnlyGhostsPassAndReachable147Dots()
    {
        Maze maze = new Maze();
        assertEquals(147, maze.getDotsLeft());

        // Every dot and pellet is reached from Pac-Man's start, through the side tunnel too.
        boolean[][] reached = new boolean[21][17];
        // A breadth-first search starts from Pac-Man's start cell (10, 11). Columns wrap modulo
        // 21, so the side tunnel joins both edges, and tiles 1 to 12 stop the search.
        Vector open = new Vector();
        open.addElement(new int[] {10, 11});
        reached[10][11] = true;
        while (!open.isEmpty())
        {
            int[] cell = (int[])open.elementAt(0);
            open.removeElementAt(0);
            int[][] next = {{cell[0] + 1, cell[1]}, {cell[0] - 1, cell[1]}, {cell[0], cell[1] + 1}, {cell[0], cell[1] - 1}};
            for (int[] n : next)
            {
                n[0] = (n[0] + 21) % 21;
                int tile = maze.getCell(n[0], n[1]);
                if (!reached[n[0]][n[1]] && !(tile > 0 && tile < 13))
                {
                    reached[n[0]][n[1]] = true;
                    open.addElement(n);
                }
            }
        }
        // Tiles 13 and -1 are counted as dots and pellets, and all 147 must have been reached.
        int dots = 0;
        for (int column = 0; column < 21; column++)
            for (int row = 0; row < 17; row++)
            {
                int tile = maze.getCell(column, row);
                if (tile == 13 || tile == -1)
                {
                    dots++;
                    assertTrue(reached[column][row]);
                }
            }
        assertEquals(147, dots);

        // isAreaBlocked takes pixel positions and isOpen takes tile column and row. Tile (10, 6)
        // answers open although the door at pixel (105, 65) blocks.
        assertTrue(maze.isAreaBlocked(5, 5, 10, 10));
        assertFalse(maze.isAreaBlocked(105, 115, 10, 10));
        // The door above the ghost house
        assertTrue(maze.isAreaBlocked(105, 65, 10, 10));
        assertTrue(maze.isOpen(10, 6));
        assertFalse(maze.isOpen(9, 6));
        // Tiles past the right and bottom edges answer as the edge tiles.
        assertTrue(maze.isOpen(21, 7));
        assertFalse(maze.isOpen(10, 17));
        // Pac-Man's search never reaches the cell just below the door.
        assertFalse(reached[10][7]);

        assertTrue(maze.hasClearPath(10, 11, 15, 115));
        assertFalse(maze.hasClearPath(9, 1, 115, 15));
        assertFalse(maze.hasClearPath(10, 11, 15, 15));

        // A dot can be eaten only once. (1, 2) holds a pellet rather than a dot, and the two eaten
        // leave 145 of 147.
        assertTrue(maze.eatDot(1, 1));
        assertFalse(maze.eatDot(1, 1));
        assertFalse(maze.eatDot(1, 2));
        assertTrue(maze.eatPowerPellet(1, 2));
        assertEquals(145, maze.getDotsLeft());
    }

    private static void insert(HighScoreTable table, String name, int score)
    {
        table.insert(0, new ScoreEntry(name, 1, score));
    }

    private static String[] entries(HighScoreTable table)
    {
        Vector list = table.getList(0);
        String[] entries = new String[list.size()];
        for (int i = 0; i < entries.length; i++)
        {
            ScoreEntry entry = (ScoreEntry)list.elementAt(i);
            entries[i] = entry.getScore() + " " + entry.name;
        }
        return entries;
    }

    @Test
    public void highScoreTableKeepsTheBestFirstUpToItsCapAndOnlyItsOwnSignature()
    {
        // The table caps at three entries, so d's 100 falls off the bottom.
        HighScoreTable table = new HighScoreTable("Rules", "PacMan", 1, 3, true);
        insert(table, "a", 200);
        insert(table, "b", 500);
        insert(table, "c", 300);
        insert(table, "d", 100);
        assertArrayEquals(new String[] {"500 b", "300 c", "200 a"}, entries(table));

        // A full table takes only a score above its lowest; a tie goes after the equal score.
        assertFalse(table.qualifies(0, new ScoreEntry("e", 1, 200)));
        assertTrue(table.qualifies(0, new ScoreEntry("e", 1, 201)));
        // e's 300 ties c and goes after it, pushing 200 out.
        insert(table, "e", 300);
        assertArrayEquals(new String[] {"500 b", "300 c", "300 e"}, entries(table));

        // A new table with the same name and signature loads the same entries from its record
        // store, while another signature loads none.
        assertArrayEquals(entries(table), entries(new HighScoreTable("Rules", "PacMan", 1, 3, true)));
        assertEquals(0, new HighScoreTable("Rules", "Other", 1, 3, true).getList(0).size());
    }

    @Test
    public void screenNavigatorReturnsThroughItsStackAndKeepsTheLastScreen() throws Exception
    {
        List menu = Emulator.menu();
        Form a = new Form("A");
        Form b = new Form("B");
        Form c = new Form("C");
        ScreenNavigator.show(null, a, true);
        ScreenNavigator.show(null, b, true);
        ScreenNavigator.show(null, c, true);

        // Returning to A drops B, keeps C beneath it.
        ScreenNavigator.returnTo(null, a, true);
        // Each goBack gives the next screen down: C, then the menu, then null once the stack is
        // empty, with the menu left showing.
        assertSame(c, ScreenNavigator.goBack(null));
        assertSame(menu, ScreenNavigator.goBack(null));
        assertNull(ScreenNavigator.goBack(null));
        assertSame(menu, Emulator.waitFor(List.class));
    }
}
