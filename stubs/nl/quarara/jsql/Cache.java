// Stand-in for the maker's persistence framework class nl.quarara.jsql.Cache: the business objects last used, by cache key (at most MAX, least recently used go first).
package nl.quarara.jsql;

import java.util.LinkedHashMap;
import java.util.Map;

public class Cache
{
  private static final int MAX = 1000;
  private Map objects = new LinkedHashMap(16, 0.75f, true)
  {
    protected boolean removeEldestEntry(Map.Entry eldest)
    {
      return size() > MAX;
    }
  };

  public synchronized Object get(Object key)
  {
    return objects.get(key);
  }

  synchronized void put(Object key, Object value)
  {
    objects.put(key, value);
  }

  synchronized void remove(Object key)
  {
    objects.remove(key);
  }

  public synchronized void clear()
  {
    objects.clear();
  }
}
