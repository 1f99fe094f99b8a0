/*
 * Holds fixed names and keys plus a lazily built, cached Properties of the application settings.
 * getProperties merges defaults with stored values, taken from the suite when sfm is installed
 * there and from ApplicationSettingManager rows otherwise. setProperties replaces the cache and
 * writes it to the same store. A static initializer waits for suite context initialization and
 * then, inside the suite, registers a save-settings listener that drops the cache so the next read
 * reloads it. The class also records the webapp classpath and context name from the first request
 * given to setClassPath, and resolves the mail server and port.
 */
package nl.quarara.spoolfilemanager;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import nl.quarara.spoolfilemanager.db.ApplicationSetting;
import nl.quarara.spoolfilemanager.db.ApplicationSettingManager;
import nl.quarara.spoolfilemanager.db.ApplicationSettingManagerFactory;
import nl.quarara.vegas.suite.Suite;
import nl.quarara.vegas.suite.SuiteEventListener;

public abstract class Constants 
{
  public static final String APPLICATION_NAME = "SpoolfileManager";
  
  public static final String APPLICATION      = "sfm";
  
  public static final int NUMBEROFTABLEROWS   = 12;

  public static final String VERSION          = "2019.01";

  private static final String WEBAPP_CLASSES  = "/WEB-INF/classes";

  private static final String WEBAPP_LIB      = "/WEB-INF/lib";

  /**
   * Joins entries in the classpath string built by setClassPath.
   */
  private static final String PATHSEPARATORCHAR = ":";

  public static final String FILESEPARATORCHAR = "/";

  public static final String TEMPLATES         = "/templates";

  // administrator
  public static final String ADMIN            = "SFMSYSBEH";
  
  // alternative
  public static final String ADMIN2            = "APPSYSBEH";

  // keys
  public static final String QUEUE_LIBRARY                  = "QueueLibrary";
  public static final String QUEUE_NAME                     = "QueueName";

  public static final String MAILSERVER                     = "mailserver";
  public static final String MAILPORT                       = "mailport";
  public static final String AUTOMAIL                       = "automail";

  public static final String FOLDER                         = "folder";
 
  public static final String EXTERNALDELIVERY               = "externaldelivery";
  
  public static final String MONITORFOLDER                  = "monitorfolder";
  public static final String MONITORINTERVAL                = "monitorinterval";

  public static final String PDF                            = ".pdf";
  public static final String TXT                            = ".txt";
  public static final String WORD                           = ".doc";
  public static final String EXCEL                          = ".csv";

	public static final String SERVERAPPLICATION = "ServerApplication";
	public static final String FMS = "FMS";
	public static final String FIS = "FIS";
	public static final String FIS2000 = "FIS2000";
	public static final String PROGRAM_LIBRARY = "ProgramLibrary";
	public static final String DATA_LIBRARY = "DataLibrary";
	
	public static final String OPERATIONAREA = "OperationArea";
  
  public static final String LEFTMARGIN = "leftmargin";
  public static final String TOPMARGIN = "topmargin";
  public static final String FONTSIZE = "fontSize";
  public static final String MAIL = "mail";
  public static final String OUTPUTQUEUE = "outputqueue";
  public static final String APPLICATIONTEXT = "application";
  public static final String MARGIN = "margin";
  public static final String OFFICEDOWNLOAD = "officedownload";
  public static final String OFFICEDOWNLOADOPTIONS = "officedownloadoptions";
  public static final String ONBASE = "onbase";
  public static final String ONBASECOUPLING = "onbasecoupling";
  
  /**
   * When the context is initialized and running in the suite, clear the properties on the save settings event.
	 */
	static
	{
	 // inSuite is evaluated when the event fires, not at class load. Outside the suite no save
	 // listener is registered, so the cache is reset only by clearProperties or setProperties.
	 Suite.addContextInitializedListener( new SuiteEventListener()
    {
      public void onEvent( String eventType )
      {
	      if (inSuite())
	      {
	        Suite.addSaveSettingsListener( new SuiteEventListener()
	        {
	          public void onEvent(String eventType) 
	          {
	            // Reload the properties after the settings are saved.
	            properties = null;
	          }
	        });
	      }
	    }
	 });
	}

  /**
   * True when the suite reports sfm as installed; this choice selects the settings store and the
   * mail settings source throughout.
   */
  public static boolean inSuite()
  {
    return Suite.getInstalledApplication(Constants.APPLICATION) != null;
  }

  /**
   * Shared cache behind every settings accessor; null means it is rebuilt on the next
   * getProperties.
   */
  private static Properties properties = null;
  
  public static Properties getProperties() throws Exception
  {
    if (properties == null)
    {
      // Defaults are loaded first and stored values then override the same keys; a key missing
      // from the store keeps its default, e.g. MONITORINTERVAL stays "60".
      properties = getDefaultProperties();
      if (inSuite())
      {
        Map applicationSettings = Application.getApplicationSettings();
        if (applicationSettings != null)
        {
          properties.putAll(applicationSettings);
        }
      }
      else
      {
        // Every stored setting row is copied in as name to value.
        for (Iterator i = ApplicationSettingManagerFactory.getInstance().getCollection(null).iterator(); i.hasNext();)
        {
          ApplicationSetting set = (ApplicationSetting)i.next();
          properties.put(set.getName(), set.getValue());
        }
      }
    }
    
    return properties; 
  }
  
  public static void setProperties(Hashtable properties) throws Exception
  {
    // Passing the cached object itself skips re-copying. Another Properties instance becomes the
    // cache directly, so the caller's later changes show through. Any other Hashtable is merged
    // over fresh defaults.
    if (Constants.properties != properties)
    {
      if (properties instanceof Properties)
      {
        Constants.properties = (Properties)properties;
      }
      else
      {
        Constants.properties = getDefaultProperties();
        Constants.properties.putAll(properties);
      }
    }
    
    // Same test as inSuite. Inside the suite the argument as passed is stored, not the merged
    // cache.
    if (Suite.getInstalledApplication(Constants.APPLICATION) != null)
    {
      Application.setApplicationSettings(properties);
    }
    else
    {
    	ApplicationSettingManager asm = ApplicationSettingManagerFactory.getInstance();
    	
    	// Every cached key, defaults included, is written; findOrCreate adds a row for any key not
    	// stored yet.
    	for (Iterator i = Constants.properties.keySet().iterator(); i.hasNext();)
    	{
    	  String key = (String)i.next();
    	  asm.findOrCreate(key).setValue(Constants.properties.getProperty(key));
    	}
    }
  }

  private static Properties getDefaultProperties()
  {
    Properties properties = new Properties();
    
    properties.put(SERVERAPPLICATION, "");
    properties.put(PROGRAM_LIBRARY, "");
    properties.put(DATA_LIBRARY, "");
		properties.put(OPERATIONAREA, "");
	// ESP queue info
		properties.put(QUEUE_LIBRARY, SfmDBConfig.getSchema().toUpperCase());
    properties.put(QUEUE_NAME, "SFMOUTQ");
    // download folder
    properties.put(FOLDER, "");
    // downloadformatting vars
    properties.put(LEFTMARGIN, "20");
    properties.put(TOPMARGIN, "20");
    // folder options
    properties.put(MONITORFOLDER, "");
    properties.put(MONITORINTERVAL, "60");
    // automail
    properties.put(AUTOMAIL, Boolean.TRUE.toString());
    // mail server
    properties.put(MAILSERVER, "");
    properties.put(MAILPORT, "25");
    // onbase
    properties.put(ONBASECOUPLING, "false");
    // office download options
    properties.put(OFFICEDOWNLOADOPTIONS, "false");

    return properties;
  }
  
  /**
   * Only drops the cache; nothing is persisted, and the next getProperties rebuilds from defaults
   * and the store.
   */
  public static void clearProperties() throws Exception
  {
    properties = null;
  }

  public static boolean isFMS() throws Exception
  {
    // Case-insensitive match; the empty default makes both isFMS and isFIS false.
    return FMS.equalsIgnoreCase(getProperties().getProperty(SERVERAPPLICATION));
  }

  public static boolean isFIS() throws Exception
  {
    // Both "FIS2000" and "FIS" count as FIS.
    return FIS2000.equalsIgnoreCase(getProperties().getProperty(SERVERAPPLICATION)) || FIS.equalsIgnoreCase(getProperties().getProperty(SERVERAPPLICATION));
  }

	public static String getProgramLibrary() throws Exception
	{
		return getProperties().getProperty(PROGRAM_LIBRARY);
	}

	public static String getDataLibrary() throws Exception
	{
		return getProperties().getProperty(DATA_LIBRARY);
	}

	public static String getOperationArea() throws Exception
	{
		return getProperties().getProperty(OPERATIONAREA);
	}

  /** This holds the classpath for this web application. */
  private static String classPath = null;
  
  private static String contextName = null;

  /** Builds the classpath of this web application once, from its classes folder and libraries. */
  public static void setClassPath(HttpServletRequest request)
  {
    // Built only once per class lifetime; later calls are ignored even when they come with a
    // different request.
    if (classPath != null) return;
    
    contextName = request.getContextPath();
    // make sure the context path starts with '/'
    if (!contextName.startsWith(Constants.FILESEPARATORCHAR))
    {
      contextName = Constants.FILESEPARATORCHAR + contextName;
    }
    
    StringBuffer buffer = new StringBuffer();
    
    buffer.append(contextName).append(WEBAPP_CLASSES);
    
    // Each file in the real WEB-INF/lib folder adds one entry, in listFiles order. For example,
    // context "/sfm" with a.jar gives "/sfm/WEB-INF/classes:/sfm/WEB-INF/lib/a.jar".
    File[] libraries = new File(request.getSession().getServletContext().
        getRealPath(WEBAPP_LIB)).listFiles();
    
    for (int j = 0; j < libraries.length; j++)
    {
      buffer.append(PATHSEPARATORCHAR);
      buffer.append(contextName);
      buffer.append(WEBAPP_LIB);
      buffer.append(FILESEPARATORCHAR);
      buffer.append(libraries[j].getName());
    }
    
    classPath = buffer.toString();
  }
  
  /** Get the classpath that is needed by this web application. */
  public static String getClassPath()
  {
    return classPath;
  }
  
  /** Get the context name. */
  public static String getContextName()
  {
    return contextName;
  }

  public static String getMailServer() throws Exception
  {
    // Inside the suite the suite's SMTP host is used; otherwise the MAILSERVER setting, or "" when
    // it is absent.
    return inSuite() ? Suite.getEmailSettings().getSmtpHost() : getProperties().getProperty(MAILSERVER,"");
  }
  
  public static int getMailPort() throws Exception
  {
    if (inSuite())
    {
      String smtpPort = Suite.getEmailSettings().getSmtpPort();
      // A null or blank suite port falls back to 25; outside the suite a missing MAILPORT also
      // yields "25", and a non-numeric value makes parseInt throw NumberFormatException.
      return smtpPort == null || smtpPort.trim().length() == 0 ? 25 : Integer.parseInt(smtpPort);
    }
    return Integer.parseInt(getProperties().getProperty(MAILPORT,"25"));
  }
}
