import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class GameScreen2 extends GameCanvas
{
    protected final GameMidlet game;
    protected final int clipHeight;
    protected final int clipWidth;
    protected Graphics g;
    private boolean fullScreen;
    private boolean paused = false;
    private GameThread gameThread;
    private int heldKeys;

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
        this.g = getGraphics();
        clipWidth = this.g.getClipWidth();
        clipHeight = this.g.getClipHeight();
    }

    public void requestStop()
    {
        // Only raises the flag read by isStopRequested; restart clears it.
        paused = true;
    }

    public final void startGame()
    {
        // Reapplied on each start because stopGame turns full-screen off; MicroEmulator then gives
        // the canvas a new buffer, so its graphics are taken again.
        setFullScreenMode(fullScreen);
        g = getGraphics();
        // Keys still down from before the start count as up until released, as MIDP asks of a
        // GameCanvas that is shown again; MicroEmulator keeps them down while another screen shows.
        heldKeys = super.getKeyStates();
        gameThread = new GameThread(this);
        gameThread.start();
    }

    public abstract boolean tick();

    public int getKeyStates()
    {
        int keys = super.getKeyStates();
        heldKeys &= keys;
        return keys & ~heldKeys;
    }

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
