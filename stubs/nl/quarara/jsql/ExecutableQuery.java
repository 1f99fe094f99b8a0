// Stand-in for the maker's persistence framework type nl.quarara.jsql.ExecutableQuery: a query with filter, `?name` parameters and ordering.
package nl.quarara.jsql;

import java.util.Map;

public interface ExecutableQuery extends Query
{
  void setCacheable(boolean cacheable);

  void setFilter(String filter);

  void setOrdering(String ordering);

  void setParameters(Map parameters);
}
