// Stand-in for the maker's suite settings bean nl.quarara.suite.beans.Settings: kept in settings.properties in the suite folder.
package nl.quarara.suite.beans;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import nl.quarara.vegas.suite.EmailSettings;
import nl.quarara.vegas.suite.Suite;

public class Settings
{
  private static final String APPLICATION = "application.";
  private static final String SMTP_HOST = "email.smtpHost";
  private static final String SMTP_PORT = "email.smtpPort";

  private Map applicationSettings = new HashMap();
  private EmailSettings emailSettings;

  private Settings()
  {
  }

  /** Settings map per application name. */
  public Map getApplicationSettings()
  {
    return applicationSettings;
  }

  public EmailSettings getEmailSettings()
  {
    return emailSettings;
  }

  /** The settings file: settings.properties in system property "suite.root", default "suite" under the working folder. */
  private static File getFile()
  {
    return new File(System.getProperty("suite.root", "suite"), "settings.properties");
  }

  public static Settings load() throws IOException
  {
    Properties properties = new Properties();
    File file = getFile();
    if (file.exists())
    {
      try (InputStream in = new FileInputStream(file))
      {
        properties.load(in);
      }
    }
    Settings settings = new Settings();
    settings.emailSettings = new EmailSettings(properties.getProperty(SMTP_HOST), properties.getProperty(SMTP_PORT));
    for (String key : properties.stringPropertyNames())
    {
      if (key.startsWith(APPLICATION))
      {
        // application.<name>.<key>=value
        String rest = key.substring(APPLICATION.length());
        int dot = rest.indexOf('.');
        Map map = (Map)settings.applicationSettings.get(rest.substring(0, dot));
        if (map == null)
        {
          map = new HashMap();
          settings.applicationSettings.put(rest.substring(0, dot), map);
        }
        map.put(rest.substring(dot + 1), properties.getProperty(key));
      }
    }
    return settings;
  }

  /** Writes all settings to the file and tells the save-settings listeners. */
  public static void save(Settings settings) throws IOException
  {
    Properties properties = new Properties();
    if (settings.emailSettings.getSmtpHost() != null)
      properties.setProperty(SMTP_HOST, settings.emailSettings.getSmtpHost());
    if (settings.emailSettings.getSmtpPort() != null)
      properties.setProperty(SMTP_PORT, settings.emailSettings.getSmtpPort());
    for (Iterator i = settings.applicationSettings.entrySet().iterator(); i.hasNext();)
    {
      Map.Entry application = (Map.Entry)i.next();
      for (Iterator j = ((Map)application.getValue()).entrySet().iterator(); j.hasNext();)
      {
        Map.Entry setting = (Map.Entry)j.next();
        if (setting.getValue() != null)
          properties.setProperty(APPLICATION + application.getKey() + "." + setting.getKey(), String.valueOf(setting.getValue()));
      }
    }
    File file = getFile();
    file.getAbsoluteFile().getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(file))
    {
      properties.store(out, "suite settings");
    }
    Suite.fireEvent(Suite.SAVE_SETTINGS);
  }
}
