// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.CommonTable: a paged, sortable table of beans (columns read by getter) with selection, search and row menus.
package nl.quarara.esp.uiobjects;

import java.lang.reflect.Method;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import nl.quarara.esp.util.Transformer;

public abstract class CommonTable extends UIObject
{
  private static final long serialVersionUID = 1L;
  int pageSize;
  String[] names = new String[0];
  String[] labels;
  String[] display;
  short[] sizes;
  Transformer[] transformers;
  String order;
  boolean descending;
  boolean sortable;
  boolean ignoreContext;
  /** 0 no selection, 1 one row, 2 several rows. */
  int select;
  Action[] headerActions;
  ContextAction[] rowActions;
  Action rowAction;
  TableRowMethod rowMethod;
  Map inputComponents;
  SearchPanel search;
  /** The rows in their order (for an ODBTable those up to the current page and one more); total -1 when unknown. */
  ArrayList rows = new ArrayList();
  int total;
  int page;
  final TreeSet<Integer> selected = new TreeSet<Integer>();
  boolean all;

  CommonTable(int pageSize)
  {
    this.pageSize = pageSize;
  }

  public void orderByColumn(String column)
  {
    order = column;
  }

  public void reload() throws Exception
  {
    page = 0;
    undoSelections();
    load();
  }

  public void setColumnLabels(String[] labels)
  {
    this.labels = labels;
  }

  public void setColumnNames(String[] names)
  {
    this.names = names;
  }

  public void setColumnSizes(short[] sizes)
  {
    this.sizes = sizes;
  }

  public void setDescending(boolean descending)
  {
    this.descending = descending;
  }

  public void setDisplayTransformers(Transformer[] transformers)
  {
    this.transformers = transformers;
  }

  public void setSortable(boolean sortable)
  {
    this.sortable = sortable;
  }

  public void undoSelections()
  {
    selected.clear();
    all = false;
  }

  abstract void load() throws Exception;

  /** All rows that match the search, for "select all". */
  abstract List everything() throws Exception;

  static Object value(Object row, String column)
  {
    String property = Character.toUpperCase(column.charAt(0)) + column.substring(1);
    for (String prefix : new String[] { "get", "is" })
    {
      try
      {
        Method m = row.getClass().getMethod(prefix + property);
        m.setAccessible(true);
        return m.invoke(row);
      }
      catch (Exception e)
      {
        // try the next form, else no value
      }
    }
    return null;
  }

  /** The shown text; a display transformer goes by the column's place among the column names; a time as HH:mm:ss, another date as yyyy-MM-dd. */
  String text(Object row, String column)
  {
    Object v = value(row, column);
    int j = Arrays.asList(names).indexOf(column);
    if (transformers != null && j >= 0 && j < transformers.length && transformers[j] != null)
      v = transformers[j].transform(v);
    if (v instanceof Date)
      v = new SimpleDateFormat(v instanceof Time ? "HH:mm:ss" : "yyyy-MM-dd").format(v);
    return v == null ? "" : String.valueOf(v);
  }

  String label(String column)
  {
    int j = Arrays.asList(names).indexOf(column);
    return labels != null && j >= 0 && j < labels.length ? labels[j] : column;
  }

  /** Takes the posted selection, search, sort and page of this table. */
  void apply(HttpServletRequest req) throws Exception
  {
    String n = getName();
    undoSelections();
    String[] sel = req.getParameterValues("sel." + n);
    for (int i = 0; sel != null && i < sel.length; i++)
    {
      if ("all".equals(sel[i]))
        all = true;
      else
        selected.add(Integer.valueOf(sel[i]));
    }
    boolean reload = search != null && search.apply(req);
    String sort = req.getParameter("sort." + n);
    if (sort != null)
    {
      descending = sort.equals(order) && !descending;
      order = sort;
      reload = true;
    }
    if (reload)
      reload();
    String p = req.getParameter("page." + n);
    if (p != null)
    {
      page = Math.max(0, Integer.parseInt(p));
      load();
    }
  }

  void render(Host h) throws Exception
  {
    h.tables.add(this);
    StringBuilder o = h.out;
    String n = Host.esc(getName());
    String[] columns = display != null ? display : names;
    o.append("<div>");
    for (int i = 0; headerActions != null && i < headerActions.length; i++)
      h.button(headerActions[i], "", null);
    o.append("<table border=\"1\"><tr>");
    if (select > 0)
      o.append("<th>").append(select == 2 ? "<input type=\"checkbox\" name=\"sel." + n + "\" value=\"all\"" + (all ? " checked" : "") + ">" : "").append("</th>");
    for (int j = 0; j < columns.length; j++)
    {
      o.append("<th").append(sizes != null && j < sizes.length ? " style=\"width:" + sizes[j] + "px\"" : "").append('>');
      String text = Host.esc(h.t(label(columns[j]))) + (columns[j].equals(order) ? descending ? " &#9660;" : " &#9650;" : "");
      if (sortable)
        o.append("<button type=\"submit\" name=\"sort.").append(n).append("\" value=\"").append(Host.esc(columns[j])).append("\">").append(text).append("</button>");
      else
        o.append(text);
      o.append("</th>");
    }
    boolean menus = !ignoreContext && rowActions != null && (rowActions.length > 0 || rowMethod != null);
    o.append(menus ? "<th></th></tr>" : "</tr>");
    int end = Math.min(rows.size(), (page + 1) * pageSize);
    for (int i = page * pageSize; i < end; i++)
    {
      Object row = rows.get(i);
      String ref = "@" + getName() + ":" + i;
      o.append("<tr>");
      if (select > 0)
        o.append("<td><input type=\"").append(select == 2 ? "checkbox" : "radio").append("\" name=\"sel.").append(n).append("\" value=\"").append(i).append('"').append(all || selected.contains(i) ? " checked" : "").append("></td>");
      for (int j = 0; j < columns.length; j++)
      {
        o.append("<td>");
        String text = Host.esc(text(row, columns[j]));
        if (j == 0 && rowAction != null)
          h.button(rowAction, ref, text);
        else
          o.append(text);
        o.append("</td>");
      }
      if (menus)
      {
        TableRow tableRow = new TableRow(row);
        if (rowMethod != null)
          rowMethod.postprocesCreatedRow(tableRow, rowActions);
        o.append("<td>");
        for (Action a : tableRow.menu != null ? tableRow.menu.items : Arrays.asList(rowActions))
          h.button(a, ref, null);
        o.append("</td>");
      }
      o.append("</tr>");
    }
    o.append("</table>");
    int pages = total >= 0 ? Math.max(1, (total + pageSize - 1) / pageSize) : page + (rows.size() > end ? 2 : 1);
    if (pages > 1)
    {
      if (page > 0)
        o.append("<button type=\"submit\" name=\"page.").append(n).append("\" value=\"").append(page - 1).append("\">&lt;</button>");
      o.append(' ').append(page + 1).append(" / ").append(pages).append(' ');
      if (page + 1 < pages)
        o.append("<button type=\"submit\" name=\"page.").append(n).append("\" value=\"").append(page + 1).append("\">&gt;</button>");
    }
    for (int i = 0; ignoreContext && rowActions != null && i < rowActions.length; i++)
      h.button(rowActions[i], "", null);
    o.append("</div>");
  }

  /** The search fields of a table: posted as search.<table>.<column>. */
  public class SearchPanel extends UIObject
  {
    private static final long serialVersionUID = 1L;
    private String[] columns;
    private String[] searchLabels;
    private boolean contains;
    private boolean ignoreCase;
    private boolean wildcards;
    private String css;
    final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    /** contains: the text may stand anywhere, else at the start; wildcards: '*' stands for any text. */
    SearchPanel(String[] columns, String[] labels, boolean contains, boolean ignoreCase, boolean wildcards)
    {
      this.columns = columns;
      searchLabels = labels;
      this.contains = contains;
      this.ignoreCase = ignoreCase;
      this.wildcards = wildcards;
      search = this;
    }

    public void setCSSClass(String css)
    {
      this.css = css;
    }

    boolean apply(HttpServletRequest req)
    {
      boolean changed = false;
      for (String c : columns)
      {
        String v = req.getParameter("search." + CommonTable.this.getName() + "." + c);
        if (v != null && !v.equals(values.containsKey(c) ? values.get(c) : ""))
        {
          values.put(c, v);
          changed = true;
          Object input = inputComponents == null ? null : inputComponents.get(c);
          if (input instanceof InputComponent)
            ((InputComponent) input).setValueAsString(v);
        }
      }
      return changed;
    }

    boolean matches(Object row)
    {
      for (Map.Entry<String, String> e : values.entrySet())
      {
        String v = e.getValue().trim();
        if (v.length() == 0)
          continue;
        String s = text(row, e.getKey());
        String re = wildcards ? Pattern.quote(v).replace("*", "\\E.*\\Q") : Pattern.quote(v);
        if (!Pattern.compile((contains ? ".*" : "") + re + ".*", Pattern.DOTALL | (ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0)).matcher(s).matches())
          return false;
      }
      return true;
    }

    void render(Host h)
    {
      StringBuilder o = h.out;
      String n = Host.esc(CommonTable.this.getName());
      o.append("<fieldset").append(css == null ? "" : " class=\"" + Host.esc(css) + "\"").append("><legend>").append(Host.esc(h.t("Button.Search"))).append("</legend>");
      for (int i = 0; i < columns.length; i++)
      {
        o.append("<label>").append(Host.esc(h.t(searchLabels != null && i < searchLabels.length ? searchLabels[i] : columns[i]))).append("</label> ");
        String key = "search." + CommonTable.this.getName() + "." + columns[i];
        Object input = inputComponents == null ? null : inputComponents.get(columns[i]);
        if (input instanceof InputComponent)
          ((InputComponent) input).control(h, key);
        else
          o.append("<input type=\"text\" name=\"").append(Host.esc(key)).append("\" value=\"").append(Host.esc(values.get(columns[i]))).append("\" size=\"10\">");
        o.append(' ');
      }
      o.append("<button type=\"submit\" name=\"search\" value=\"").append(n).append("\">").append(Host.esc(h.t("Button.Search"))).append("</button></fieldset>");
    }
  }
}
