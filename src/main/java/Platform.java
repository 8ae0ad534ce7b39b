import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The MIDlet base: its life cycle, the display, resources read from the class path folder named by
 * prefix, random numbers, system properties and record stores.
 */
public abstract class Platform extends MIDlet implements CommandListener
{
  public static Platform midlet;
  public static Display display;
  public static String prefix = "";
  public static int backgroundColor = 0xFFFFFF;
  private static final Random random = new Random();

  /**
   * Every start sets the MIDlet and its display; only the first one initializes.
   */
  protected void startApp()
  {
    boolean first = (midlet == null);
    midlet = this;
    display = Display.getDisplay(this);

    if (first)
    {
      initialize();
    }
  }

  protected void pauseApp()
  {
    onPause();
  }

  protected void destroyApp(boolean unconditional)
  {
    clearHistory();
  }

  protected void initialize()
  {
    SystemInfo.init();
  }

  public abstract void onPause();

  /**
   * Forgets the MIDlet, so a later start initializes again.
   */
  protected void clearHistory()
  {
    midlet = null;
  }

  /**
   * Drops the display; the next start takes it again.
   */
  public static void release()
  {
    display = null;
  }

  public static void setDisplay(Displayable screen)
  {
    display.setCurrent(screen);
  }

  public static void setDisplay(Alert alert, Displayable next)
  {
    display.setCurrent(alert, next);
  }

  public static Displayable currentScreen()
  {
    return display.getCurrent();
  }

  public static int randomInt(int n)
  {
    return random.nextInt(n);
  }

  public static String getProperty(String key, String defaultValue)
  {
    String value = System.getProperty(key);
    return (value == null) ? defaultValue : value;
  }

  /**
   * The class path of a resource in the folder named by prefix.
   */
  private static String path(String name)
  {
    return "/" + prefix + "/" + name;
  }

  /**
   * The whole UTF-8 text of a resource, or null when it is missing.
   */
  public static String readText(String name)
  {
    InputStream in = Platform.class.getResourceAsStream(path(name));

    if (in == null)
      return null;

    StringBuffer text = new StringBuffer();

    try
    {
      InputStreamReader reader = new InputStreamReader(in, "UTF-8");
      int c;
      while ((c = reader.read()) != -1)
        text.append((char)c);
      reader.close();
    }
    catch (IOException e)
    {
      return null;
    }

    return text.toString();
  }

  /**
   * The lines of a text resource, one string a line.
   */
  public static String[] load(String name)
  {
    String text = readText(name);
    Vector lines = new Vector();
    int start = 0;
    int end;

    while (text != null && start < text.length())
    {
      end = text.indexOf('\n', start);
      if (end < 0)
        end = text.length();
      String line = text.substring(start, end);
      if (line.endsWith("\r"))
        line = line.substring(0, line.length() - 1);
      lines.addElement(line);
      start = end + 1;
    }

    String[] result = new String[lines.size()];
    lines.copyInto(result);
    return result;
  }

  public static Image loadImage(String name)
  {
    try
    {
      return Image.createImage(path(name));
    }
    catch (IOException e)
    {
      return null;
    }
  }

  /**
   * Cuts count images of width by height from a strip laid out left to right.
   */
  public static Image[] load(String name, int count, int width, int height)
  {
    Image strip = loadImage(name);
    Image[] images = new Image[count];

    for (int i = 0; i < count; i++)
      images[i] = Image.createImage(strip, i * width, 0, width, height, Sprite.TRANS_NONE);

    return images;
  }

  /**
   * Fills the layer's cells, row by row, from the whitespace separated tile numbers of a map file.
   */
  public static void load(String name, TiledLayer layer)
  {
    String text = readText(name);
    int cell = 0;
    int i = 0;

    while (text != null && i < text.length() && cell < layer.getColumns() * layer.getRows())
    {
      int end = i;
      while (end < text.length() && text.charAt(end) > ' ')
        end++;

      if (end > i)
      {
        layer.setCell(cell % layer.getColumns(), cell / layer.getColumns(),
                      Integer.parseInt(text.substring(i, end)));
        cell++;
      }

      i = end + 1;
    }
  }

  /**
   * Opens a record store, or gives null when it cannot be opened. A shared store is open to other
   * MIDlet suites.
   */
  public static RecordStore openStore(String name, boolean create, boolean shared)
  {
    try
    {
      return RecordStore.openRecordStore(name, create,
                                         shared ? RecordStore.AUTHMODE_ANY : RecordStore.AUTHMODE_PRIVATE,
                                         true);
    }
    catch (RecordStoreException e)
    {
      return null;
    }
  }

  /**
   * Writes the bytes as record 1, adding it to an empty store.
   */
  public static void writeRecord(RecordStore store, ByteArrayOutputStream bytes)
  {
    if (store == null)
      return;

    byte[] data = bytes.toByteArray();

    try
    {
      if (store.getNumRecords() == 0)
        store.addRecord(data, 0, data.length);
      else
        store.setRecord(1, data, 0, data.length);
    }
    catch (RecordStoreException e) { }
  }

  public static DataInputStream readRecord(RecordStore store, int id)
  {
    try
    {
      byte[] data = (store == null) ? null : store.getRecord(id);
      return (data == null) ? null : new DataInputStream(new ByteArrayInputStream(data));
    }
    catch (RecordStoreException e)
    {
      return null;
    }
  }

  public static void closeStore(RecordStore store, InputStream in, OutputStream out)
  {
    try
    {
      if (in != null)
        in.close();
      if (out != null)
        out.close();
      if (store != null)
        store.closeRecordStore();
    }
    catch (IOException e) { }
    catch (RecordStoreException e) { }
  }
}
