// Stand-in for the maker's persistence framework class nl.quarara.jsql.AtomicDBTransaction: a connection provider whose updates share one transaction.
package nl.quarara.jsql;

import java.sql.SQLException;

import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.DBConnection;

public abstract class AtomicDBTransaction implements ConnectionProvider
{
  /** The connection of the transaction that updates the given object. */
  public abstract DBConnection getConnectionForUpdate(BusinessObject_Impl businessObject) throws SQLException;
}
