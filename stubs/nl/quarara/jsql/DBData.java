// Stand-in for the maker's persistence framework class nl.quarara.jsql.DBData: the connection data of an application's database; equal data, same database.
package nl.quarara.jsql;

import java.util.Objects;

public class DBData
{
  private String application;
  private String driver;
  private String url;
  private String schema;
  private String user;
  private String password;

  private DBData(String application)
  {
    DBConfigProperties config = DBConfigProperties.getInstance();
    this.application = application;
    driver = config.getJDBCDriver(application);
    url = config.getURL(application);
    schema = config.getSchema(application);
    user = config.getUser(application);
    password = config.getPassword(application);
  }

  /** The database the current settings of the application name. */
  public static DBData getDefaultDBData(String application)
  {
    return new DBData(application);
  }

  public String getApplication()
  {
    return application;
  }

  public String getDriver()
  {
    return driver;
  }

  public String getURL()
  {
    return url;
  }

  public String getSchema()
  {
    return schema;
  }

  public String getUser()
  {
    return user;
  }

  public String getPassword()
  {
    return password;
  }

  /** Tells databases apart in the object cache. */
  public String getDBId()
  {
    return url + "/" + schema + "/";
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof DBData))
      return false;
    DBData d = (DBData) o;
    return Objects.equals(application, d.application) && Objects.equals(driver, d.driver) && Objects.equals(url, d.url)
        && Objects.equals(schema, d.schema) && Objects.equals(user, d.user) && Objects.equals(password, d.password);
  }

  public int hashCode()
  {
    return Objects.hash(application, driver, url, schema, user, password);
  }
}
