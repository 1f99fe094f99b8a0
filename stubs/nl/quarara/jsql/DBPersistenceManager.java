// Stand-in for the maker's persistence framework class nl.quarara.jsql.DBPersistenceManager: the object cache and the connection provider of a database.
package nl.quarara.jsql;

import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.DBConnectionPool;

public class DBPersistenceManager
{
  private static Cache cache = new Cache();

  public static Cache getCache()
  {
    return cache;
  }

  /** Puts the business object in the cache under its key and returns it. */
  public static Object cache(Object businessObject)
  {
    cache.put(((BusinessObject_Impl) businessObject).getCacheKey(), businessObject);
    return businessObject;
  }

  public static void removeFromCache(Object businessObject)
  {
    cache.remove(((BusinessObject_Impl) businessObject).getCacheKey());
  }

  /** The connection pool of the database; the first call opens the database (see DBManager). */
  public static ConnectionProvider getConnectionProvider(DBData dbd) throws Exception
  {
    return DBConnectionPool.getInstance(dbd);
  }
}
