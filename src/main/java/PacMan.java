/**
 * Sets up the Pac-Man game: a resource prefix, black background and yellow text, a menu table
 * whose rows carry action numbers, and a switch that maps those numbers to GameMidlet's screens
 * and game calls, with createGame supplying a full-screen GameScreen.
 */
public class PacMan extends GameMidlet
{

  public PacMan()
  {
    Platform.prefix = "pa";
    ScreenNavigator.backgroundColor = 0x000000;
    ScreenNavigator.textColor = 0xFFFF00;

    // Menu rows; column 2 holds the action passed to handleAction()
    short[][] menu = {
      {0, 12, 2, 0},
      {0, 13, 3, 1},
      {0, 14, 4, 2},
      {0, 15, 6, 4},
      {0, 17, 7, 5},
      {0, 18, 8, 6},
    };
    ScreenNavigator.menuItems = menu;
    GameMidlet.appName = "PacMan";
  }

  protected final SettingsForm createSettingsScreen()
  {
  	return new SettingsForm(12);
  }

  public final GameScreen createGame()
  {
    return new GameScreen (this, true, true);
  }

  /**
   * Action 10, which select sends from a null display, has no case here and does nothing.
   */
  public final void handleAction(int action)
  {
    switch (action)
    {
      case 1:
        showSplash();
        return;
      case 2:
        resumeGame();
        return;
      case 3:
        startGame();
        return;
      case 4:
        showHighScores();
        return;
      case 6:
        showSettings();
        return;
      case 7:
        showHelp();
        return;
      case 8:
        showAbout();
        return;
      case 9:
        closeSettings();
        return;
      case 11:
        saveName();
        break;
      default:
        break;
    }
  }

}
