// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.CollectionTable: a table over a collection of beans, searched and sorted in memory.
package nl.quarara.esp.uiobjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class CollectionTable extends CommonTable
{
  private static final long serialVersionUID = 1L;
  private ArrayList source;

  public CollectionTable(Class rowClass, Collection rows, int pageSize)
  {
    super(pageSize);
    source = rows == null ? new ArrayList() : new ArrayList(rows);
  }

  public CommonTable.SearchPanel createSearch(String[] names, String[] labels)
  {
    return new SearchPanel(names, labels, false, false, false);
  }

  public CommonTable.SearchPanel createSearch(String[] names, String[] labels, boolean contains, boolean ignoreCase, boolean wildcards)
  {
    return new SearchPanel(names, labels, contains, ignoreCase, wildcards);
  }

  public void setIgnoreContext(Boolean ignore)
  {
    ignoreContext = Boolean.TRUE.equals(ignore);
  }

  public void setMultipleSelectable()
  {
    select = 2;
  }

  public void setSingleSelectable()
  {
    select = 1;
  }

  public void setRowAction(Action action)
  {
    rowAction = action;
  }

  /** Puts the changed bean in place of the row it equals; reloadPage shows it. */
  public void updateRow(Object row)
  {
    int i = source.indexOf(row);
    if (i >= 0)
      source.set(i, row);
  }

  public void reloadPage() throws Exception
  {
    load();
  }

  void load()
  {
    ArrayList list = new ArrayList();
    for (Object row : source)
      if (search == null || search.matches(row))
        list.add(row);
    if (order != null)
    {
      Comparator c = new Comparator()
      {
        public int compare(Object a, Object b)
        {
          Object x = value(a, order);
          Object y = value(b, order);
          if (x == null || y == null)
            return x == null ? (y == null ? 0 : -1) : 1;
          return x instanceof Comparable && x.getClass() == y.getClass() ? ((Comparable) x).compareTo(y) : String.valueOf(x).compareTo(String.valueOf(y));
        }
      };
      list.sort(descending ? c.reversed() : c);
    }
    rows = list;
    total = list.size();
  }

  List everything()
  {
    return rows;
  }
}
