/*
 * Plugs the sfm application into the suite through ApplicationAdapter. It supplies its names, the
 * text resource path, a servlet context listener, a database descriptor that names
 * ApplicationDBManager, and settings held as a Map. Settings are read through
 * Suite.getApplicationSettings. They are written by loading the whole suite Settings, replacing
 * this application's entry under Constants.APPLICATION, and saving it again. getApplicationInfo
 * probes the default database configuration and its JDBC driver to build label/value rows for
 * display.
 */
package nl.quarara.spoolfilemanager;

import java.sql.Driver;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContextListener;

import nl.quarara.esp.uiobjects.UIObject;
import nl.quarara.jsql.DBData;
import nl.quarara.spoolfilemanager.db.ApplicationDBManager;
import nl.quarara.spoolfilemanager.session.ApplicationLifeCycleListener;
import nl.quarara.spoolfilemanager.ui.ApplicationSettingsPanel;
import nl.quarara.suite.beans.Settings;
import nl.quarara.vegas.suite.ApplicationAdapter;
import nl.quarara.vegas.suite.Database;
import nl.quarara.vegas.suite.DatabaseAdapter;
import nl.quarara.vegas.suite.Suite;

/** This class defines the SFM application for the suite. */
public class Application extends ApplicationAdapter
{
  public String getApplicationName()
  {
    return Constants.APPLICATION;
  }

  public String getApplicationLabel()
  {
    return Constants.APPLICATION_NAME;
  }

  public String getTextCodePaths()
  {
    return "nl/quarara/spoolfilemanager/ui/Texts";
  }

  public ServletContextListener getServletContextListener()
  {
    return new ApplicationLifeCycleListener();
  }

  /** Returns an array of application specific info. */
  public String[][] getApplicationInfo()
  {
    // Every returned row starts with this title; the second column is a label key or plain text,
    // and the third is the value.
    String title = "SpoolfileManager";
    String driverInfo = "";
    String compliant = "?";
    // Stays null when getDefaultDBData throws, so the URL, schema and user rows fall back to "?".
    DBData dbData = null;
    try 
    {
      dbData = DBData.getDefaultDBData(Constants.APPLICATION);
      String driverClassName = dbData.getDriver();
      driverInfo = driverClassName;
      // The driver class is instantiated reflectively only to read its version and compliance
      // flag; a missing class or failed instantiation lands in the catch below.
      Driver jdbcDriver = (Driver)Class.forName(driverClassName).newInstance();
      driverInfo +=  ", version: " + jdbcDriver.getMajorVersion()
          + "." + jdbcDriver.getMinorVersion() + " ";
      compliant = jdbcDriver.jdbcCompliant() ? "yes" : "no";
    }
    catch(Exception e) 
    {
      // Whatever was gathered so far is kept, e.g. the driver class name followed by " PROBLEM ==>
      // " and the message; compliant then stays "?".
      driverInfo += " PROBLEM ==> " + e.getMessage();
    }

    return new String[][] 
    {
        {title, "Label.Version", Constants.VERSION },
        {title, "Label.JDBCDriver", driverInfo},
        {title, "JDBC compliant", compliant},
        {title, "Label.DBURL", dbData == null ? "?" : dbData.getURL()},
        {title, "Label.DBSchema", dbData == null ? "?" : dbData.getSchema()},
        {title, "Label.DBUser", dbData == null ? "?" : dbData.getUser()}
    };
  }

  public Database getDatabase()
  {
    // A new anonymous adapter is returned on each call; it overrides only the manager class name.
    return new DatabaseAdapter() 
    {
      public String getManagerClassName()
      {
        return ApplicationDBManager.class.getName();
      }
    };
  }

  /** Application settings are always provided. */
  public boolean hasApplicationSettings() throws Exception
  {
    return true;
  }

  public Object createApplicationSettings() throws Exception
  {
    // Settings are plain maps; getSettingMaintenenanceUIComponent and getApplicationSettings cast
    // them back to Map.
    return new HashMap();
  }

  public Object createApplicationSubSettings(String name) throws Exception
  {
    return new HashMap();
  }

  public UIObject getSettingMaintenenanceUIComponent(Object settings) throws Exception
  {
    // The cast relies on the settings object being a Map, as produced by
    // createApplicationSettings.
    return new ApplicationSettingsPanel((Map)settings);
  }

  /** Returns the settings of this application as stored in the suite. */
  public static Map getApplicationSettings()
  {
    return (Map)Suite.getApplicationSettings(Constants.APPLICATION);
  }

  /** Stores the settings of this application in the suite settings. */
  public static void setApplicationSettings(Map applicationSettings) throws Exception
  {
    // Load, modify and save cover the whole suite settings, so the entries of other applications
    // are written back as they were loaded.
    Settings suiteSettings = Settings.load();
    suiteSettings.getApplicationSettings().put(Constants.APPLICATION, applicationSettings);
    Settings.save(suiteSettings);
  }

}
