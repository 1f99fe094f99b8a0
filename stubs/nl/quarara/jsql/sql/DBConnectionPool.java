// Stand-in for the maker's persistence framework class nl.quarara.jsql.sql.DBConnectionPool: the pooled JDBC connections of one database, opened through the DBManager.
package nl.quarara.jsql.sql;

import nl.quarara.jsql.DBPersistenceManager;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import nl.quarara.jsql.DBConfig;
import nl.quarara.jsql.DBData;
import nl.quarara.jsql.exception.JSQLException;

public class DBConnectionPool implements ConnectionProvider
{
  private static Hashtable pools = new Hashtable();
  private DBData dbd;
  private ArrayList free = new ArrayList();

  private DBConnectionPool(DBData dbd)
  {
    this.dbd = dbd;
  }

  /**
   * The pool of the database. The first call opens the database: the DBManager the application's
   * settings name creates the tables and runs its conversion; a failure leaves it unopened.
   */
  public static synchronized DBConnectionPool getInstance(DBData dbd) throws Exception
  {
    DBConnectionPool pool = (DBConnectionPool) pools.get(dbd);
    if (pool == null)
    {
      pool = new DBConnectionPool(dbd);
      pools.put(dbd, pool);
      try
      {
        DBManager.open(pool, DBConfig.getDBManager(dbd.getApplication()), DBConfig.getAutoCreateTables(dbd.getApplication()));
      }
      catch (Exception e)
      {
        pools.remove(dbd);
        pool.disconnectAll();
        throw e;
      }
    }
    return pool;
  }

  public static synchronized void disconnectAllPools()
  {
    for (Iterator i = pools.values().iterator(); i.hasNext();)
      ((DBConnectionPool) i.next()).disconnectAll();
    pools.clear();
    DBPersistenceManager.getCache().clear();
  }

  DBData getDBData()
  {
    return dbd;
  }

  public synchronized DBConnection getConnection() throws SQLException
  {
    if (!free.isEmpty())
      return (DBConnection) free.remove(free.size() - 1);
    try
    {
      Class.forName(dbd.getDriver());
    }
    catch (ClassNotFoundException e)
    {
      throw new JSQLException("JDBC driver not found: " + dbd.getDriver());
    }
    return new DBConnection(DriverManager.getConnection(dbd.getURL(), dbd.getUser(), dbd.getPassword()));
  }

  public synchronized void returnConnection(DBConnection dbc)
  {
    if (dbc != null)
      free.add(dbc);
  }

  /** Closes the connections not in use. */
  public synchronized void disconnectAll()
  {
    for (int i = 0; i < free.size(); i++)
      ((DBConnection) free.get(i)).close();
    free.clear();
  }

  public String getSchema()
  {
    return dbd.getSchema();
  }

  public String getPrefix()
  {
    return dbd.getSchema() + ".";
  }

  public Object getDBMapping()
  {
    return dbd;
  }
}
