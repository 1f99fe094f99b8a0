// Stand-in for the maker's persistence framework class nl.quarara.jsql.sql.DBManager: opens an application's database (schema, tables, version) and runs its conversion hooks.
package nl.quarara.jsql.sql;

import java.sql.ResultSet;

public abstract class DBManager
{
  private static final String VERSION_TABLE = "JSQLVERSION";
  private String version;

  /** The version the database had when it was opened (null for a new database). */
  protected String getCurrentDataBaseVersion()
  {
    return version;
  }

  /** The version of the application that last converted the database (null for a new database). */
  protected String getDBApplicationVersion()
  {
    return version;
  }

  protected abstract boolean skipConversion(DBConnectionPool pool) throws Exception;

  protected abstract String getNewDataBaseVersion();

  protected abstract void postConvert(DBConnectionPool pool) throws Exception;

  protected abstract void finalize(DBConnectionPool pool) throws Exception;

  public abstract PersistenceMetaData[] getPersistenceMetaDataArray();

  /**
   * Creates the schema, the version table and (with auto create tables) the missing tables, reads
   * the version; unless skipConversion: postConvert, the new version recorded, finalize.
   */
  static void open(DBConnectionPool pool, String managerClass, boolean createTables) throws Exception
  {
    DBManager manager = (DBManager) Class.forName(managerClass).getDeclaredConstructor().newInstance();
    String application = pool.getDBData().getApplication();
    String table = pool.getPrefix() + VERSION_TABLE;
    DBConnection dbc = pool.getConnection();
    try
    {
      dbc.executeUpdate("CREATE SCHEMA IF NOT EXISTS " + pool.getSchema());
      if (!exists(dbc, pool, VERSION_TABLE))
        dbc.executeUpdate("CREATE TABLE " + table + " (APPLICATION VARCHAR(32) PRIMARY KEY, VERSION VARCHAR(32))");
      manager.version = (String) dbc.get(table, "APPLICATION", application, "VERSION");
      PersistenceMetaData[] pmds = manager.getPersistenceMetaDataArray();
      for (int i = 0; createTables && i < pmds.length; i++)
        if (!exists(dbc, pool, pmds[i].getTableName(pool)))
          dbc.executeUpdate(createStatement(pool, pmds[i]));
    }
    finally
    {
      pool.returnConnection(dbc);
    }
    if (manager.skipConversion(pool))
      return;
    manager.postConvert(pool);
    dbc = pool.getConnection();
    try
    {
      dbc.put(table, "APPLICATION", application, "VERSION", manager.getNewDataBaseVersion());
    }
    finally
    {
      pool.returnConnection(dbc);
    }
    manager.finalize(pool);
  }

  private static boolean exists(DBConnection dbc, DBConnectionPool pool, String table) throws Exception
  {
    try (ResultSet rs = dbc.connection.getMetaData().getTables(null, pool.getSchema().toUpperCase(), table, null))
    {
      return rs.next();
    }
  }

  private static String createStatement(DBConnectionPool pool, PersistenceMetaData pmd)
  {
    String[][] fields = pmd.getFields();
    StringBuffer sql = new StringBuffer("CREATE TABLE ").append(pool.getPrefix()).append(pmd.getTableName(pool)).append(" (");
    for (int i = 0; i < fields.length; i++)
      sql.append(fields[i][1]).append(' ').append(fields[i][2]).append(", ");
    sql.append("PRIMARY KEY (");
    for (int i = 0; i < pmd.getKeyCount(); i++)
      sql.append(i == 0 ? "" : ", ").append(fields[i][1]);
    return sql.append("))").toString();
  }
}
