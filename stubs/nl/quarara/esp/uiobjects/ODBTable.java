// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.ODBTable: a table whose rows an ODBQuery fetches, filtered ("col = ?col and ...") and ordered ("col [descending]") by the database.
package nl.quarara.esp.uiobjects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ODBTable extends CommonTable
{
  private static final long serialVersionUID = 1L;
  private ODBQuery query;
  private ODBQuery counter;

  public ODBTable(Class rowClass, ODBQuery query, String[] keyColumns, int pageSize)
  {
    super(pageSize);
    this.query = query;
  }

  public CommonTable.SearchPanel createSearchWithFilterPanel(String[] searchNames, String[] searchLabels, String[] filterNames, String[] filterLabels, boolean show)
  {
    return new SearchPanel(filterNames, filterLabels, false, false, false);
  }

  public void setColumnsToDisplay(String[] display)
  {
    this.display = display;
  }

  /** The query that counts all matching rows, for the number of pages. */
  public void setCounter(ODBQuery counter)
  {
    this.counter = counter;
  }

  public void setInputComponents(Map inputComponents)
  {
    this.inputComponents = inputComponents;
  }

  public void setMultipleSelect(boolean multiple)
  {
    select = multiple ? 2 : 1;
  }

  private String filter(Map parameters)
  {
    StringBuilder filter = new StringBuilder();
    if (search != null)
      for (Map.Entry<String, String> e : search.values.entrySet())
      {
        if (e.getValue().trim().length() == 0)
          continue;
        filter.append(filter.length() > 0 ? " and " : "").append(e.getKey()).append(" = ?").append(e.getKey());
        parameters.put(e.getKey(), e.getValue().trim());
      }
    return filter.length() == 0 ? null : filter.toString();
  }

  private String ordering()
  {
    return order == null ? null : order + (descending ? " descending" : "");
  }

  void load() throws Exception
  {
    Map parameters = new HashMap();
    String filter = filter(parameters);
    rows = new ArrayList(query.fetchData(filter, ordering(), parameters, (page + 1) * pageSize + 1));
    total = counter == null ? -1 : counter.fetchData(filter, null, parameters, Integer.MAX_VALUE).size();
  }

  List everything() throws Exception
  {
    Map parameters = new HashMap();
    return new ArrayList(query.fetchData(filter(parameters), ordering(), parameters, Integer.MAX_VALUE));
  }
}
