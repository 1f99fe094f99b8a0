// Stand-in for the maker's persistence framework class nl.quarara.jsql.sql.DBConnection: a JDBC connection with its prepared statements cached under their key.
package nl.quarara.jsql.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

public class DBConnection
{
  Connection connection;
  private Hashtable statements = new Hashtable();

  DBConnection(Connection connection)
  {
    this.connection = connection;
  }

  /** The statement cached under the key, or null. */
  public PreparedStatement getPreparedStatement(String key)
  {
    return (PreparedStatement) statements.get(key);
  }

  /** Prepares the SQL and caches the statement under the key (closing one it replaces). */
  public PreparedStatement getPreparedStatement(String key, String sql) throws SQLException
  {
    PreparedStatement prep = connection.prepareStatement(sql);
    PreparedStatement old = (PreparedStatement) statements.put(key, prep);
    if (old != null)
      old.close();
    return prep;
  }

  /** The statement cached under the key, prepared and cached first when missing. */
  public PreparedStatement prepare(String key, String sql) throws SQLException
  {
    PreparedStatement prep = getPreparedStatement(key);
    return prep != null ? prep : getPreparedStatement(key, sql);
  }

  /** The value column of the row with the key in a two-column table, null without such a row. */
  Object get(String table, String keyColumn, String key, String valueColumn) throws SQLException
  {
    PreparedStatement prep = prepare(table, "SELECT " + valueColumn + " FROM " + table + " WHERE " + keyColumn + " = ?");
    prep.setString(1, key);
    try (ResultSet rs = prep.executeQuery())
    {
      return rs.next() ? rs.getObject(1) : null;
    }
  }

  /** Sets the value column of the row with the key, inserting the row when there is none. */
  void put(String table, String keyColumn, String key, String valueColumn, Object value) throws SQLException
  {
    PreparedStatement prep = prepare(table + ".update", "UPDATE " + table + " SET " + valueColumn + " = ? WHERE " + keyColumn + " = ?");
    if (update(prep, key, value) == 0)
      update(prepare(table + ".insert", "INSERT INTO " + table + " (" + valueColumn + ", " + keyColumn + ") VALUES (?, ?)"), key, value);
  }

  private static int update(PreparedStatement prep, String key, Object value) throws SQLException
  {
    prep.setObject(1, value);
    prep.setString(2, key);
    return prep.executeUpdate();
  }

  public int executeUpdate(String sql) throws SQLException
  {
    try (Statement statement = connection.createStatement())
    {
      return statement.executeUpdate(sql);
    }
  }

  /** Binds a value; a java.util.Date that is no SQL type is bound as a date. */
  public static void setValue(PreparedStatement prep, int index, Object value) throws SQLException
  {
    if (value instanceof java.util.Date && !(value instanceof java.sql.Date || value instanceof java.sql.Time
        || value instanceof java.sql.Timestamp))
      value = new java.sql.Date(((java.util.Date) value).getTime());
    if (value instanceof java.sql.Time)
      value = java.sql.Time.valueOf(value.toString());
    prep.setObject(index, value);
  }

  void close()
  {
    try
    {
      connection.close();
    }
    catch (SQLException e)
    {
      // a connection that cannot be closed is dropped all the same
    }
    statements.clear();
  }
}
