/*
 * Reads and writes the "sfm" database settings through the DBConfigProperties instance, which is
 * fetched again on each call. The getters cover the same settings as SfmDBConfig. The setters
 * store URL, schema, user and password under the properties db_url, db_schema, db_user and
 * db_password. getSystem derives a system name from the URL that getURL returns.
 */
package nl.quarara.spoolfilemanager;

import javax.servlet.ServletException;

import nl.quarara.jsql.DBConfigProperties;

public abstract class SfmDBConfigProperties {

  public static boolean getAutoCreateTables() {
    return DBConfigProperties.getInstance().getAutoCreateTables("sfm");
  }

  public static boolean getAutoAddColumns() {
    return DBConfigProperties.getInstance().getAutoAddColumns("sfm");
  }

  public static boolean getAutoModifyColumns() {
    return DBConfigProperties.getInstance().getAutoModifyColumns("sfm");
  }

  public static boolean getAutoDropColumns() {
    return DBConfigProperties.getInstance().getAutoDropColumns("sfm");
  }

  public static String getDBManager() {
    return DBConfigProperties.getInstance().getDBManager("sfm");
  }

  public static String getJDBCDriver() {
    return DBConfigProperties.getInstance().getJDBCDriver("sfm");
  }

  public static String getURL() {
    return DBConfigProperties.getInstance().getURL("sfm");
  }

  public static String getSchema() {
    return DBConfigProperties.getInstance().getSchema("sfm");
  }

  public static String getUser() {
    return DBConfigProperties.getInstance().getUser("sfm");
  }

  public static String getPassword() {
    return DBConfigProperties.getInstance().getPassword("sfm");
  }

  /**
   * Returns the text after "as400:" up to the next ; or the end of the URL, where 6 is the length
   * of "as400:". Example: "jdbc:as400:host1;naming=system" gives "host1", and a URL without
   * "as400:" gives null. If getURL returns null, indexOf throws NullPointerException.
   */
  public static String getSystem() throws ServletException {
    String url = getURL();
    int b = url.indexOf("as400:");
    if (b > -1) {
      int e = url.indexOf(";", b);
      if (e == -1) {
        e = url.length();
      }
      return url.substring(b + 6, e);
    }
    return null;
  }

  /**
   * Each setter writes one property under the "sfm" key and passes any exception from setProperty
   * on to the caller.
   */
  public static void setURL(final String url) throws Exception {
    DBConfigProperties.getInstance().setProperty("sfm", "db_url", url);
  }

  public static void setSchema(final String schema) throws Exception {
    DBConfigProperties.getInstance().setProperty("sfm", "db_schema", schema);
  }

  public static void setUser(final String user) throws Exception {
    DBConfigProperties.getInstance().setProperty("sfm", "db_user", user);
  }

  public static void setPassword(final String password) throws Exception {
    DBConfigProperties.getInstance().setProperty("sfm", "db_password", password);
  }

}
