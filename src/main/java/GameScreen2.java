import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class GameScreen2 extends GameCanvas
{
    protected final GameMidlet game;
    protected final int clipHeight;
    protected final int clipWidth;
    protected final Graphics graphics;
    private boolean fullScreen;
    private boolean paused = false;
    private GameThread gameThread;

    public String title;
    public ScoreEntry stats;

    public GameScreen2(GameMidlet g, boolean suppressKeyEvents, boolean fs)
    {
        super(suppressKeyEvents);

        game = g;
        fullScreen = fs;
        setFullScreenMode(fullScreen);

        stats = new ScoreEntry();

        // Clip size is captured once, after the full-screen mode chosen at construction.
        graphics = getGraphics();
        clipWidth = graphics.getClipWidth();
        clipHeight = graphics.getClipHeight();
    }

    public void requestStop()
    {
        // Only raises the flag read by isStopRequested; restart clears it.
        paused = true;
    }

    public final void startGame()
    {
        // Reapplied on each start because stopGame turns full-screen off.
        setFullScreenMode(fullScreen);
        gameThread = new GameThread(this);
        gameThread.start();
    }

    public abstract boolean tick();

    public final void stopGame()
    {
        if (gameThread != null)
        {
            // Signals the thread by flag without waiting for it. Full-screen is turned off only
            // when a thread was running.
            gameThread.stopRequested = true;
            gameThread = null;
            setFullScreenMode(false);
        }
    }

    public final void restart()
    {
        stopGame();
        paused = false;
    }

    public final boolean isStopRequested()
    {
        return paused;
    }
}
