/*
 * Static navigation layer over Platform. It keeps a stack of shown screens, maps Commands and List
 * rows to integer action codes, and builds menus and text forms from the shared strings, images
 * and menuItems tables. show pushes the screen being returned to, goBack pops to the previous one,
 * and returnTo unwinds the stack down to a given screen. createCommand and createMenu fill the two
 * action tables that handleCommand reads, checking the selected List row before the command.
 */
import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public abstract class ScreenNavigator extends Platform
{
    /**
     * Index into menuItems, not the list position, of the row whose action is 2.
     */
    public static int resumeIndex;
    public static Command backCommand;
    public static Command exitCommand;
    public static Command selectCommand;
    /**
     * Each row holds a filter (only 0 is shown), a string index, an action code and an image
     * index, negative for no icon.
     */
    public static short menuItems[][];
    public static String strings[];
    public static Image images[];
    public static int textColor = 0xFFFFFF;
    public static int lastState = 0;

    /**
     * The top is the screen currently shown.
     */
    private static final Stack screenStack = new Stack();
    private static final Hashtable commandActions = new Hashtable();
    /**
     * Keyed by a List, or by the List joined to "#" and a row position.
     */
    private static final Hashtable itemActions = new Hashtable();

    /**
     * Needs at least two entries: it pops the current screen and shows the one below, which stays
     * on the stack; otherwise it returns null and nothing changes.
     */
    public static Displayable goBack(Alert nextScreen)
    {
        if (screenStack.size() >= 2)
        {
            screenStack.pop();
            Displayable d = (Displayable)screenStack.peek();
            setDisplay(d);
            return d;
        }

        return null;
    }

    /**
     * search gives the 1-based depth, or -1 if absent. With [A,B,C,D] and target B it gives 3, and
     * D, C and B are popped, leaving [A]; show then pushes B back, giving [A,B], or [A,D,B] when
     * pushCurrent is set.
     */
    public static void returnTo(Alert nextScreen, Displayable screenToReturnTo, boolean pushCurrent)
    {
        if (!screenStack.empty())
        {
            int i = screenStack.search(screenToReturnTo);
            Displayable current = (Displayable)screenStack.pop();

            for (; i > 1; i--)
                screenStack.pop();

            if (pushCurrent)
                screenStack.push(current);

            show(null, screenToReturnTo, true);
        }
    }

    /**
     * A null returnTo means the current screen and is not pushed. A screen already on top is not
     * pushed again, and an Alert with a finite timeout is never pushed.
     */
    public static void show(Alert screen, Displayable returnTo, boolean pushReturnTo)
    {
        Displayable top = null;

        if (!screenStack.empty())
            top = (Displayable)screenStack.peek();

        if (returnTo == null)
            returnTo = currentScreen();
        else if (pushReturnTo)
        {
            boolean notOnTop = ((top == null) || (top != returnTo));
            boolean timedAlert = ((returnTo instanceof Alert) &&
                                  ((Alert)returnTo).getTimeout() !=
                                  Alert.FOREVER);
            if (notOnTop && !timedAlert)
                screenStack.push(returnTo);
        }

        if (screen == null)
            setDisplay(returnTo);
        else
            setDisplay(screen, returnTo);
    }

    /**
     * handleCommand acts on -100 (exit) and -101 (back).
     */
    public static Command createCommand(int stringIndex, int type, int priority, int action)
    {
        Command c = new Command(strings[stringIndex], type, priority);
        commandActions.put(c, new Integer(action));
        return c;
    }

    /**
     * Lookup order: the selected row's key, then the whole List, then the Command itself; codes
     * other than -100 and -101 do nothing here.
     */
    public final void handleCommand(Command command, Displayable screen)
    {
        Object action = null;

        // Check if an item action is required
        if (command == List.SELECT_COMMAND && screen != null && screen instanceof List)
        {
            List list = (List)screen;
            int selected = list.getSelectedIndex();

            action = itemActions.get(list + "#" + selected);
            if (action == null)
                action = itemActions.get(list);
        }

        if (action == null && command != null)
            action = commandActions.get(command);

        if (action != null)
        {
            switch ((Integer)action)
            {
            case -100:
                midlet.notifyDestroyed();
                break;
            case -101:
                goBack(null);
                break;
            }
        }
    }

    public static void setCommands(Displayable screen, Command command1, Command command2)
    {
        screen.setCommandListener(midlet);

        if (command1 != null)
            screen.addCommand(command1);
        if (command2 != null)
            screen.addCommand(command2);
    }

    public static void insertItem(List menu, int index, short item[])
    {
        Image icon = null;
        if (item[3] >= 0)
            icon = images[item[3]];
        menu.insert(index, strings[item[1]], icon);
    }

    public static List createMenu(String title, int type, int stringIndex, Command backCommand)
    {
        List menu = new List(title, List.IMPLICIT);
        int menuItem = 0;
        for (int i = 0; i < menuItems.length; i++)
        {
            short item[] = menuItems[i];
            int action = item[2];
            // Rows with a nonzero filter are skipped; action 0 rows are added without a mapping.
            if (item[0] == 0)
            {
                // Action 2 marks the resume row, which is not added and only records its index.
                // Keys use menuItem, the position within the list.
                if (action == 2)
                    resumeIndex = i;
                else
                {
                    insertItem(menu, menuItem, item);
                    if (action != 0)
                        itemActions.put(menu + "#" + menuItem, new Integer(action));
                    menuItem++;
                }
            }
        }

        setCommands(menu, backCommand, null);
        return menu;
    }

    public static Displayable createTextForm(int titleIndex, String text)
    {
        Form screen = new Form(strings[titleIndex]);
        String s = readText(text);
        if (s != null)
            screen.append(s);
        setCommands(screen, backCommand, null);
        return screen;
    }

    /**
     * Empties the stack before the parent clears its own history.
     */
    protected void clearHistory()
    {
        screenStack.removeAllElements();
        super.clearHistory();
    }
}
