/*
 * Gives the spool file manager its database settings by passing the fixed key "sfm" to DBConfig
 * for every lookup. The settings are the table and column auto-create/add/modify/drop flags,
 * database manager, JDBC driver, URL, schema, user and password. It stores nothing but that key,
 * so each call reads the value through DBConfig at that moment.
 */
package nl.quarara.spoolfilemanager;

import nl.quarara.jsql.DBConfig;

public abstract class SfmDBConfig {
  private static String application = "sfm";

  public static boolean getAutoCreateTables() {
    return DBConfig.getAutoCreateTables(application);
  }

  public static boolean getAutoAddColumns() {
    return DBConfig.getAutoAddColumns(application);
  }

  public static boolean getAutoModifyColumns() {
    return DBConfig.getAutoModifyColumns(application);
  }

  public static boolean getAutoDropColumns() {
    return DBConfig.getAutoDropColumns(application);
  }

  public static String getDBManager() {
    return DBConfig.getDBManager(application);
  }

  public static String getJDBCDriver() {
    return DBConfig.getJDBCDriver(application);
  }

  public static String getURL() {
    return DBConfig.getURL(application);
  }

  public static String getSchema() {
    return DBConfig.getSchema(application);
  }

  public static String getUser() {
    return DBConfig.getUser(application);
  }

  public static String getPassword() {
    return DBConfig.getPassword(application);
  }

}
