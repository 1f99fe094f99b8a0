// Stand-in for the maker's persistence framework class nl.quarara.jsql.QueryFactory: makes queries; a query runs on the manager it is handed to.
package nl.quarara.jsql;

import nl.quarara.jsql.impl.QueryImplementation;
import nl.quarara.jsql.sql.BusinessObjectManager;

public class QueryFactory
{
  public static Query create()
  {
    return new QueryImplementation();
  }

  public static ExecutableQuery create(Class type)
  {
    return new QueryImplementation();
  }

  public static nl.quarara.vegas.ExecutableQuery create(BusinessObjectManager manager)
  {
    return new QueryImplementation();
  }

  public static Query create(BusinessObjectManager manager, String filter, String ordering, int maxObjects)
  {
    QueryImplementation query = new QueryImplementation();
    query.setFilter(filter);
    query.setOrdering(ordering);
    query.setMaxObjects(maxObjects);
    return query;
  }
}
