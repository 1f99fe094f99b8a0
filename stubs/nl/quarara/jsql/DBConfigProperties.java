// Stand-in for the maker's persistence framework class nl.quarara.jsql.DBConfigProperties: the settings in jsql_config.properties, key "<application>.<name>".
package nl.quarara.jsql;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class DBConfigProperties
{
  private static final String HEADER = "jsql settings: <application>.db_driver, db_url, db_schema, db_user, db_password,"
      + " db_manager, auto_create_tables, auto_add_columns, auto_modify_columns, auto_drop_columns";
  private static DBConfigProperties instance;
  private File file;
  private Properties properties = new Properties();

  private DBConfigProperties(File file)
  {
    this.file = file;
    if (file.exists())
    {
      try (InputStream in = new FileInputStream(file))
      {
        properties.load(in);
      }
      catch (IOException e)
      {
        throw new IllegalStateException(file + ": " + e.getMessage(), e);
      }
    }
  }

  /** The file is jsql_config.properties on the classpath, or the file the system property jsql.config names. */
  public static synchronized DBConfigProperties getInstance()
  {
    String name = System.getProperty("jsql.config");
    File file;
    try
    {
      file = name != null ? new File(name)
          : new File(DBConfigProperties.class.getClassLoader().getResource("jsql_config.properties").toURI());
    }
    catch (Exception e)
    {
      throw new IllegalStateException("jsql_config.properties not found", e);
    }
    if (instance == null || !instance.file.equals(file))
      instance = new DBConfigProperties(file);
    return instance;
  }

  private synchronized String get(String application, String key)
  {
    return properties.getProperty(application + "." + key);
  }

  /** Sets the value and writes the file back, so a download and a restart see it. */
  public synchronized void setProperty(String application, String key, String value) throws IOException
  {
    properties.setProperty(application + "." + key, value);
    try (OutputStream out = new FileOutputStream(file))
    {
      properties.store(out, HEADER);
    }
  }

  public String getJDBCDriver(String application)
  {
    return get(application, "db_driver");
  }

  public String getURL(String application)
  {
    return get(application, "db_url");
  }

  public String getSchema(String application)
  {
    return get(application, "db_schema");
  }

  public String getUser(String application)
  {
    return get(application, "db_user");
  }

  public String getPassword(String application)
  {
    return get(application, "db_password");
  }

  public String getDBManager(String application)
  {
    return get(application, "db_manager");
  }

  public boolean getAutoCreateTables(String application)
  {
    return Boolean.parseBoolean(get(application, "auto_create_tables"));
  }

  public boolean getAutoAddColumns(String application)
  {
    return Boolean.parseBoolean(get(application, "auto_add_columns"));
  }

  public boolean getAutoModifyColumns(String application)
  {
    return Boolean.parseBoolean(get(application, "auto_modify_columns"));
  }

  public boolean getAutoDropColumns(String application)
  {
    return Boolean.parseBoolean(get(application, "auto_drop_columns"));
  }
}
