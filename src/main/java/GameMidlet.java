/*
 * Runs the game's menu flow. initialize loads strings and images, builds the high-score table, the
 * game screen, the shared commands and the menu, then fires action 1. commandAction turns menu
 * picks and select presses into action numbers for the subclass's handleAction, which calls back
 * into startGame, resumeGame, showSettings and the rest. The game screen and the score table are
 * static and shared. startGame adds the resume entry to the menu and ending the game removes it,
 * so the list follows isGameRunning; quitToMenu only pauses, while gameOver and clearHistory end
 * the game.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public abstract class GameMidlet extends ScreenNavigator
{

  public static boolean vibrateOn = true;
  public static boolean flashOn = true;
  public static int volume = 100;
  private static String recordStoreName = "HighScore";
  public static String appName = recordStoreName;
  private static int scoreCategory = 0;
  private static int recordMode = 1;
  private static int maxHighScores = 5;
  private static GameScreen game;
  private static HighScoreTable records;
  private List menu;
  private Displayable settingsScreen;
  private Displayable nameForm;
  private TextField nameField;
  private StringItem nameLabel;

  public final void initialize()
  {
    super.initialize();
    // Strings must load before createGame, because the GameScreen constructor reads strings[23]
    // for its title.
    ScreenNavigator.strings = Platform.load("messages.txt");
    images = Platform.load("menu.png", 7, 12, 12);
    records = new HighScoreTable(recordStoreName, appName, recordMode, maxHighScores, true);

    game = createGame();
    // Create common commands
    selectCommand = createCommand(0, Command.OK, 30, 0);
    backCommand = createCommand(1, Command.BACK, 20, -101);
    exitCommand = createCommand(2, Command.EXIT, 10, -100);
    // Create main menu
    menu = ScreenNavigator.createMenu(game.title, 0, 2, exitCommand);
    // Action 1 goes to the subclass; in PacMan it shows the splash, which moves on to the menu.
    handleAction(1);
  }

  public final void showMenu()
  {
    show(null, menu, true);
  }

  /**
   * Pausing only stops the game thread, so the game stays in progress and can be resumed from the
   * menu.
   */
  public final void onPause()
  {
    quitToMenu();
  }

  public final void clearHistory()
  {
    // Ending the game first removes its resume entry before the history is cleared.
    endCurrentGame();
    Platform.release();
    super.clearHistory();
  }

  /**
   * A game runs from startGame until it ends, also while the menu shows over it.
   */
  private static boolean isGameRunning()
  {
    if (game != null)
    {
      if (game.isInProgress())
      {
        return true;
      }
    }

    return false;
  }

  public void commandAction(Command command, Displayable displayable)
  {
    short itemId = 0;
    final int index;

    if (displayable == menu)
    {
      // Column 2 of the matched menuItems row is the action number passed to handleAction.
      index = menu.getSelectedIndex();
      // The resume entry is missing from the list while no game is running
      itemId = menuItems[isGameRunning() || index < resumeIndex ?
                         index : index + 1][2];
    }
    else if (command == selectCommand)
    {
      // Select on the settings screen, on a null display and on the name form maps to actions 9,
      // 10 and 11.
      if (displayable == settingsScreen)
      {
        itemId = 9;
      }
      else if (displayable == null)
      {
        itemId = 10;
      }
      else if (displayable == nameForm)
      {
        itemId = 11;
      }
    }

    // Exit and back are checked after the mapping, so they take precedence over any itemId found
    // above.
    if (command == exitCommand)
    {
      Platform.midlet.notifyDestroyed();
    }
    else if (command == backCommand)
    {
      goBack(null);
    }
    else
    {
      handleAction(itemId); // Select current item action
    }
  }

  public abstract void handleAction(int action);

  public final void showSplash()
  {
    SplashCanvas splashCanvas = new SplashCanvas("splash.png", menu, 3000);

    if (splashCanvas != null)
    {
      Platform.setDisplay(splashCanvas);
    }
    else
    {
      show(null, menu, true);
    }
  }

  private void endCurrentGame()
  {
    if (isGameRunning())
    {
      game.endGame();
      // Deleting at resumeIndex relies on startGame having inserted the entry there, so the menu
      // holds it only while a game is in progress.
      menu.delete(resumeIndex);
    }
  }

  public final void startGame()
  {
    // Ending first drops any old resume entry, so the insert below never leaves two of them.
    endCurrentGame();
    insertItem(menu, resumeIndex, menuItems[resumeIndex]);
    game.newGame();
    game.startGame();
    show(null, game, true);
  }

  public final void resumeGame()
  {

    if (isGameRunning())
    {
      // Restarts the thread and full-screen mode that quitToMenu stopped; newGame is not called,
      // so score, lives and level carry on.
      game.startGame();
      show(null, game, true);
    }
  }

  public final void quitToMenu()
  {
    if (isGameRunning())
    {
      // Stopping without endGame keeps the game in progress, so the resume entry stays in the
      // menu.
      game.stopGame();
      returnTo(null, menu, true);
    }
  }

  public final void gameOver()
  {
    if (isGameRunning())
    {
      // The game ends before the score is read, so the resume entry goes even when a name is then
      // asked for.
      game.stopGame();
      game.endGame();
      menu.delete(resumeIndex);

      int score = game.stats.getScore();
      ScoreEntry top = null;

      // A recordMode of zero or less zeroes the score, so neither the name form nor a score line
      // appears, and top stays null.
      if (recordMode <= 0)
      { // do not add scores
        score = 0; // do not show any high score
      }
      else
      {
        top = records.getTop(scoreCategory);
      }

      // A qualifying score shows a name form; its select maps to action 11, which runs saveName.
      if (score > 0 && records.qualifies(scoreCategory, game.stats))
      {
    	Form form = new Form(ScreenNavigator.strings[9]);
		nameLabel = new StringItem(ScreenNavigator.strings[10], null);
		// The name is limited to 8 characters.
		nameField = new TextField(ScreenNavigator.strings[11], "", 8, TextField.INITIAL_CAPS_SENTENCE);

		form.append (nameLabel);
		form.append(nameField);
    	setCommands(form, selectCommand, null);
    	nameForm = form;
    	
    	// The label is strings[10] followed by the score and a newline; for a score of 1200, that
    	// text then 1200.
    	StringBuffer buffer = new StringBuffer (80);
		buffer.append (ScreenNavigator.strings[10]);
    	buffer.append (game.stats.getScore());
    	buffer.append('\n');
   	
    	nameLabel.setLabel (buffer.toString());
    	nameField.setString(game.stats.name);

    	Platform.setDisplay(nameForm);
      }
      else
      {
        // Unset slots stay null: items[1] is filled only for a positive score, and items[2] only
        // when the table has a top entry.
        final String[] items = new String[3];
        items[0] = ScreenNavigator.strings[5];

        if (score > 0)
        {
          items[1] = ScreenNavigator.strings[6] + score;
        }

        if (top != null)
        {
          items[2] = ScreenNavigator.strings[7] + top.getScore();
        }
				if(flashOn){
					Platform.display.flashBacklight(1000);
				}
        Platform.setDisplay(new LabelCanvas(items, menu));
      }
    }
    else
    {
      // With no game in progress this only returns to the menu.
      returnTo(null, menu, false);
    }
  }

  public final void saveName()
  {
    // nameField is set only by gameOver's name form, so this must run after that form was built.
    game.stats.name = nameField.getString();
    records.insert(scoreCategory, game.stats);
    returnTo(null, menu, true);
  }

  // Shows the right info text.
  public static void showAbout()
  {
    show(null, createTextForm(18, "about.txt"), true);
  }

  public static void showHelp()
  {
    show(null, createTextForm(17, "help.txt"), true);
  }

  public final void showHighScores()
  {
    final Form form = new Form(ScreenNavigator.strings[14]);
    final Vector scores = records.getList(scoreCategory);

    if (scores.size() == 0)
    {
      form.append(ScreenNavigator.strings[8]);
    }
    else
    {
      for (int i = 0; i < scores.size(); i++)
      {
        final ScoreEntry entry = (ScoreEntry) scores.elementAt(i);
        final StringBuffer buffer = new StringBuffer(80);
        // Each row reads rank, score and name, e.g. "1: 1200 (-)" for a first-place entry with the
        // default name.
        buffer.append(i + 1);
        buffer.append(": ");
        buffer.append(entry.getScore());
        buffer.append(" (");
        buffer.append(entry.name);
        buffer.append(')');
        buffer.append('\n');
        form.append(buffer.toString());
      }
    }

    setCommands(form, backCommand, null);
    // Show the form
    show(null, form, true);
  }

  public final void showSettings()
  {
    // The settings screen is built once and reused, while SettingsForm.loadSettings runs on every
    // show.
    if (settingsScreen == null)
    {
      settingsScreen = createSettingsScreen();
    }

    SettingsForm.loadSettings();
    show(null, settingsScreen, true);
  }

  /**
   * Action 9, sent by select on the settings screen; settings are saved before going back.
   */
  public static void closeSettings()
  {
	  // save settings
	  SettingsForm.saveSettings();
  	ScreenNavigator.goBack(null);     
  }

  protected SettingsForm createSettingsScreen()
  {
    // Returns null here; subclasses supply the screen.
    return null;
  }

  protected abstract GameScreen createGame();

  public static void vibrate(int duration)
  {
    // Vibration happens only while vibrateOn is set.
    if (vibrateOn)
    {
      Platform.display.vibrate(duration);
    }
  }

}
