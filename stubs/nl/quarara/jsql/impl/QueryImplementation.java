// Stand-in for the maker's persistence framework class nl.quarara.jsql.impl.QueryImplementation: a query run as a prepared SELECT on the table of the manager.
package nl.quarara.jsql.impl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Map;

import nl.quarara.jsql.ExecutableQuery;
import nl.quarara.jsql.sql.BusinessObjectManager;
import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.DBConnection;
import nl.quarara.jsql.sql.PersistenceMetaData;
import nl.quarara.jsql.sql.QueryTranslator;

public class QueryImplementation implements ExecutableQuery, nl.quarara.vegas.ExecutableQuery
{
  private String filter;
  private String ordering;
  private Map parameters;
  private int maxObjects;
  private boolean cacheable;

  public int getMaxObjects()
  {
    return maxObjects;
  }

  public void setMaxObjects(int maxObjects)
  {
    this.maxObjects = maxObjects;
  }

  /** A cacheable query reuses its prepared statement on the connection; another is prepared anew each run. */
  public void setCacheable(boolean cacheable)
  {
    this.cacheable = cacheable;
  }

  public void setFilter(String filter)
  {
    this.filter = filter;
  }

  public void setOrdering(String ordering)
  {
    this.ordering = ordering;
  }

  public void setParameters(Map parameters)
  {
    this.parameters = parameters;
  }

  /** Selects the rows the filter admits, in the ordering, at most maxObjects (0: all), in the form of the mode. */
  public Object execute(BusinessObjectManager manager, short mode) throws Exception
  {
    ConnectionProvider provider = manager.getConnectionProvider();
    PersistenceMetaData pmd = manager.getPersistenceMetaData();
    ArrayList names = new ArrayList();
    StringBuffer sql = new StringBuffer("SELECT * FROM ").append(provider.getPrefix()).append(pmd.getTableName(provider));
    if (filter != null && filter.trim().length() > 0)
      sql.append(" WHERE ").append(QueryTranslator.translate(filter, pmd, provider, names));
    if (ordering != null && ordering.trim().length() > 0)
      sql.append(" ORDER BY ").append(QueryTranslator.translateObjectQuery(ordering, pmd, provider));
    String key = sql.toString();
    DBConnection dbc = provider.getConnection();
    try
    {
      PreparedStatement prep = cacheable ? dbc.prepare(key, key) : dbc.getPreparedStatement(key, key);
      for (int i = 0; i < names.size(); i++)
        DBConnection.setValue(prep, i + 1, parameters == null ? null : parameters.get(names.get(i)));
      prep.setMaxRows(Math.max(maxObjects, 0));
      try (ResultSet rs = prep.executeQuery())
      {
        return manager.getResult(rs, mode);
      }
    }
    finally
    {
      provider.returnConnection(dbc);
    }
  }
}
