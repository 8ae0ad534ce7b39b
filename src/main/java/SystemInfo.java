import java.util.Hashtable;

// Reads the locale and platform system properties once and keeps them.
public final class SystemInfo
{

  private static SystemInfo instance = null;
  private static Hashtable properties = new Hashtable();

  private SystemInfo()
  {
    //	Set the current locale.
    	String locale = Platform.getProperty ("microedition.locale", null);
    	if (locale != null)
    	{
    		// Keeps only the language part, so "en-US" becomes "en"; a string starting with a dash
    		// is kept whole.
    		int dash = locale.indexOf ("-");
			if (dash > 0)
			{
				locale = locale.substring (0, dash);
			}
			if (locale.length() == 0)
			{
				locale = null;
			}
			if (locale != null)
			{
				properties.put ("lo", locale);
			}
    	}     	
    	 // wrap a String system property
        final String platform = Platform.getProperty("microedition.platform", null);
        // Hashtable rejects null values, so an unset platform property is left out.
        if (platform != null)
        {
          properties.put("pl", platform);
        }
  }

  public static void init()
  {
    if (instance == null)
    {
      instance = new SystemInfo();
    }
  }
  
  public static final String getLocale()
  {
    return (String) properties.get ("lo");
  }  

}
