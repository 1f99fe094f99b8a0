// Stand-in for the maker's persistence framework type nl.quarara.jsql.sql.ConnectionProvider: hands out connections to one database and names its tables.
package nl.quarara.jsql.sql;

import java.sql.SQLException;

public interface ConnectionProvider
{
  DBConnection getConnection() throws SQLException;

  void returnConnection(DBConnection dbc);

  /** The schema qualifier put before a table name, e.g. "SFMLIB.". */
  String getPrefix();

  /** The database the attribute names are mapped to (its DBData). */
  Object getDBMapping();
}
