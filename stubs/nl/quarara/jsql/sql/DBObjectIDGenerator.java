// Stand-in for the maker's persistence framework class nl.quarara.jsql.sql.DBObjectIDGenerator: a table holding the next object id per business object type.
package nl.quarara.jsql.sql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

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
      PreparedStatement prep = dbc.prepare(table, "SELECT NEXTID FROM " + table + " WHERE NAME = ?");
      prep.setString(1, name);
      long id = 1;
      boolean found;
      try (ResultSet rs = prep.executeQuery())
      {
        found = rs.next();
        if (found)
          id = rs.getLong(1);
      }
      prep = found ? dbc.prepare(table + ".update", "UPDATE " + table + " SET NEXTID = ? WHERE NAME = ?")
          : dbc.prepare(table + ".insert", "INSERT INTO " + table + " (NEXTID, NAME) VALUES (?, ?)");
      prep.setLong(1, id + 1);
      prep.setString(2, name);
      prep.executeUpdate();
      return id;
    }
    finally
    {
      provider.returnConnection(dbc);
    }
  }
}
