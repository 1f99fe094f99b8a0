// Stand-in for the maker's persistence framework class nl.quarara.jsql.sql.DBObjectIDGenerator: a table holding the next object id per business object type.
package nl.quarara.jsql.sql;

import nl.quarara.jsql.DBData;
import nl.quarara.jsql.DBPersistenceManager;

public class DBObjectIDGenerator implements PersistenceMetaData
{
  private static DBObjectIDGenerator instance = new DBObjectIDGenerator();
  private static final String[][] FIELDS = {
    {"name", "NAME", "VARCHAR(128)"},
    {"nextId", "NEXTID", "BIGINT"}
  };

  public static DBObjectIDGenerator getInstance()
  {
    return instance;
  }

  public String getTableName(ConnectionProvider provider)
  {
    return "OBJECTID";
  }

  public String[][] getFields()
  {
    return FIELDS;
  }

  public int getKeyCount()
  {
    return 1;
  }

  /** Hands out the next id (1, 2, ...) of the named type in the database. */
  public synchronized long getNextID(DBData dbd, String name) throws Exception
  {
    ConnectionProvider provider = DBPersistenceManager.getConnectionProvider(dbd);
    String table = provider.getPrefix() + getTableName(provider);
    DBConnection dbc = provider.getConnection();
    try
    {
      Object next = dbc.get(table, "NAME", name, "NEXTID");
      long id = next == null ? 1 : ((Number) next).longValue();
      dbc.put(table, "NAME", name, "NEXTID", Long.valueOf(id + 1));
      return id;
    }
    finally
    {
      provider.returnConnection(dbc);
    }
  }
}
