/*
 * Full-screen canvas that draws a column of text lines centred on the screen, outlined by drawing
 * them in the text colour at four one-pixel offsets and then in black on top. Any key leaves for
 * the given screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabelCanvas extends Canvas
{
    private final String labels[];
    private Displayable nextDisplayable;

    public LabelCanvas(String labels[], Displayable next)
    {
        this.labels = labels;
        setFullScreenMode(true);
        nextDisplayable = next;
    }

    public final void paint(Graphics g)
    {
        int width = getWidth();
        int height = getHeight();
        int gx, gy;

        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        gx = width / 2;
        gy = height / 2;

        g.setColor(ScreenNavigator.textColor);

        drawLabels(g, gx, gy - 1);
        drawLabels(g, gx, gy + 1);
        drawLabels(g, gx - 1, gy);
        drawLabels(g, gx + 1, gy);

        g.setColor(0);

        drawLabels(g, gx, gy);
    }

    /**
     * ypos starts half the block height above the centre: three labels with a 20-pixel font at
     * centerY 100 start at 70. A null label leaves a blank row.
     */
    private void drawLabels(Graphics g, int centerX, int centerY)
    {
        int count = labels.length;
        int spc = g.getFont().getHeight();
        int ypos = centerY - count * spc / 2;

        for (int i = 0; i < count; i++)
        {
            if (labels[i] != null)
                g.drawString(labels[i], centerX, ypos, Graphics.TOP | Graphics.HCENTER);
            ypos += spc;
        }
    }

    final public void keyPressed(int i)
    {
        ScreenNavigator.returnTo(null, nextDisplayable, true);
    }

}
