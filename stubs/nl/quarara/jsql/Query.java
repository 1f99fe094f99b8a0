// Stand-in for the maker's persistence framework type nl.quarara.jsql.Query: a query with a maximum number of objects (0 = no maximum).
package nl.quarara.jsql;

public interface Query
{
  int getMaxObjects();

  void setMaxObjects(int maxObjects);
}
