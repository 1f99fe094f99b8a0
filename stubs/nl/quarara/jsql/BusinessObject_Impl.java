// Stand-in for the maker's persistence framework class nl.quarara.jsql.BusinessObject_Impl: a business object stored in its row; each change is written through at once.
package nl.quarara.jsql;

import java.sql.PreparedStatement;

import nl.quarara.jsql.exception.JSQLException;
import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.DBConnection;
import nl.quarara.jsql.sql.PersistenceMetaData;

public abstract class BusinessObject_Impl implements BusinessObject
{
  protected DBData dbd;

  protected BusinessObject_Impl(DBData dbd)
  {
    this.dbd = dbd;
  }

  protected abstract PersistenceMetaData getPersistenceMetaData();

  /** The values of the fields of the meta data, in their order (the key first). */
  protected abstract Object[] getValues();

  /** The key the manager finds this object under in the cache. */
  protected abstract String getCacheKey();

  /** Inserts the row of this new object and caches the object. */
  public void assureStorage() throws Exception
  {
    ConnectionProvider provider = DBPersistenceManager.getConnectionProvider(dbd);
    PersistenceMetaData pmd = getPersistenceMetaData();
    String[][] fields = pmd.getFields();
    StringBuffer sql = new StringBuffer("INSERT INTO ").append(provider.getPrefix()).append(pmd.getTableName(provider)).append(" (");
    StringBuffer marks = new StringBuffer();
    for (int i = 0; i < fields.length; i++)
    {
      sql.append(i == 0 ? "" : ", ").append(fields[i][1]);
      marks.append(i == 0 ? "?" : ", ?");
    }
    execute(provider, "insert", sql.append(") VALUES (").append(marks).append(")").toString(), getValues());
    DBPersistenceManager.cache(this);
  }

  /** Writes the new value of one attribute to the row. */
  protected void store(String attribute, Object value) throws Exception
  {
    ConnectionProvider provider = DBPersistenceManager.getConnectionProvider(dbd);
    PersistenceMetaData pmd = getPersistenceMetaData();
    int keys = pmd.getKeyCount();
    Object[] values = new Object[keys + 1];
    values[0] = value;
    System.arraycopy(getValues(), 0, values, 1, keys);
    StringBuffer sql = new StringBuffer("UPDATE ").append(provider.getPrefix()).append(pmd.getTableName(provider))
        .append(" SET ").append(pmd.getFieldName(attribute, provider)).append(" = ? WHERE ");
    for (int i = 0; i < keys; i++)
      sql.append(i == 0 ? "" : " AND ").append(pmd.getFields()[i][1]).append(" = ?");
    if (execute(provider, "store." + attribute, sql.toString(), values) == 0)
      throw new JSQLException("Row not found: " + getCacheKey());
  }

  private int execute(ConnectionProvider provider, String name, String sql, Object[] values) throws Exception
  {
    String key = getClass().getName() + "." + name;
    DBConnection dbc = provider.getConnection();
    try
    {
      PreparedStatement prep = dbc.prepare(key, sql);
      for (int i = 0; i < values.length; i++)
        DBConnection.setValue(prep, i + 1, values[i]);
      return prep.executeUpdate();
    }
    finally
    {
      provider.returnConnection(dbc);
    }
  }
}
