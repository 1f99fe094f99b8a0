// Part of the stand-in for the ESP web UI framework (its host, no class of its API): per HTTP session the open adapters and their screens; applies a posted form, runs the action and writes the screen as HTML. ESPServlet documents the form names.
package nl.quarara.esp.uiobjects;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.Part;

import nl.quarara.esp.adapter.Adapter;
import nl.quarara.esp.dataobject.BinaryObject;
import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.dataobject.HttpDataObject;
import nl.quarara.esp.event.EventListener;

public final class Host implements Serializable
{
  private static final long serialVersionUID = 1L;
  public static final Locale LOCALE = new Locale("nl");
  private static final String KEY = Host.class.getName();
  private static final ThreadLocal<Host> CURRENT = new ThreadLocal<Host>();
  private static String start;
  private static String texts;

  private transient HttpSession session;
  private final ArrayList<Adapter> stack = new ArrayList<Adapter>();
  private final HashMap<Adapter, Screen> screens = new HashMap<Adapter, Screen>();
  private final HashMap<String, Adapter> singletons = new HashMap<String, Adapter>();
  private final HashSet<Adapter> noTaskBar = new HashSet<Adapter>();
  /** Holds messages while no adapter is open. */
  private final Screen blank = new Screen();
  private MenuBar menuBar;
  boolean icons;
  // what the last page showed, by the name it is posted under
  private final HashMap<String, Action> actions = new HashMap<String, Action>();
  private final LinkedHashMap<String, InputComponent> inputs = new LinkedHashMap<String, InputComponent>();
  final ArrayList<CommonTable> tables = new ArrayList<CommonTable>();
  // the window each input and action was shown in (none: null); a window's action checks only its own inputs
  private final HashMap<UIObject, Window> places = new HashMap<UIObject, Window>();
  transient Window window;
  private transient Action executed;
  private transient String answer;
  private transient String preset;
  transient StringBuilder out;
  transient int windows;

  public static void configure(String startAdapter, String textBundle)
  {
    start = startAdapter;
    texts = textBundle == null ? null : textBundle.replace('/', '.');
  }

  private static Host current()
  {
    return CURRENT.get();
  }

  /** Binds the calling thread to the session's host, if it has one. */
  public static void bind(HttpSession session)
  {
    Object h = session.getAttribute(KEY);
    if (h instanceof Host)
      CURRENT.set((Host) h);
  }

  public static void service(HttpServletRequest req, HttpServletResponse resp) throws IOException
  {
    req.setCharacterEncoding("UTF-8");
    HttpSession s = req.getSession();
    Host h;
    synchronized (Host.class)
    {
      h = (Host) s.getAttribute(KEY);
      if (h == null)
        s.setAttribute(KEY, h = new Host());
    }
    synchronized (h)
    {
      h.session = s;
      CURRENT.set(h);
      try
      {
        h.handle(req, resp);
      }
      finally
      {
        CURRENT.remove();
        h.executed = null;
        h.answer = null;
      }
    }
  }

  private void handle(HttpServletRequest req, HttpServletResponse resp) throws IOException
  {
    DataObject d = new HttpDataObject(req);
    if ("POST".equals(req.getMethod()))
    {
      DataObject r = post(req, d);
      if (r instanceof BinaryObject)
      {
        ((BinaryObject) r).send(resp);
        return;
      }
    }
    else
    {
      // opening the page starts the application anew
      stack.clear();
      screens.clear();
      singletons.clear();
      noTaskBar.clear();
      menuBar = null;
    }
    if (stack.isEmpty())
    {
      try
      {
        call(new Action("").setAdapter(start), d);
      }
      catch (Exception e)
      {
        message(e);
      }
    }
    try
    {
      session.getAttribute(KEY);
    }
    catch (IllegalStateException e)
    {
      // the session ended in this request (log off): the screen shown now goes on alone in a new one
      stack.subList(0, Math.max(0, stack.size() - 1)).clear();
      screens.keySet().retainAll(stack);
      singletons.clear();
      noTaskBar.retainAll(stack);
      session = req.getSession(true);
      session.setAttribute(KEY, this);
    }
    resp.setContentType("text/html;charset=UTF-8");
    resp.getWriter().write(page());
  }

  private DataObject post(HttpServletRequest req, DataObject d)
  {
    try
    {
      ArrayList<InputComponent> changed = new ArrayList<InputComponent>();
      for (Map.Entry<String, InputComponent> e : inputs.entrySet())
        if (apply(req, e.getKey(), e.getValue()))
          changed.add(e.getValue());
      for (CommonTable t : tables)
        t.apply(req);
      for (InputComponent c : changed)
        for (EventListener l : c.listeners)
          l.event(c, "change");
      answer = req.getParameter("answer");
      String id = req.getParameter("action");
      if (answer != null)
      {
        for (UIObject o : screen().objects)
          if (o instanceof Dialog)
          {
            screen().objects.remove(o);
            return run(((Dialog) o).action, d);
          }
      }
      else if (id != null)
      {
        int at = id.lastIndexOf('@');
        Action a = actions.get(at < 0 ? id : id.substring(0, at));
        if (a != null)
        {
          if (at >= 0)
            select(id.substring(at + 1));
          if (!a.validation || valid(a))
            return run(a, d);
        }
      }
    }
    catch (Exception e)
    {
      message(e);
    }
    return d;
  }

  private boolean apply(HttpServletRequest req, String key, InputComponent c) throws Exception
  {
    if (c instanceof FileSelectionField)
    {
      String type = req.getContentType();
      Part p = type != null && type.startsWith("multipart/") ? req.getPart(key) : null;
      FileSelectionField f = (FileSelectionField) c;
      f.value = p == null || p.getSubmittedFileName() == null ? "" : p.getSubmittedFileName();
      f.content = p == null ? new byte[0] : p.getInputStream().readAllBytes();
      return false;
    }
    String[] v = req.getParameterValues(key);
    if (v == null || c.readonly)
      return false;
    String value = c instanceof CheckBox ? String.valueOf(Arrays.asList(v).contains("true")) : v[v.length - 1];
    if (c instanceof Field && "upper".equals(((Field) c).type))
      value = value.toUpperCase();
    String old = c.getValue();
    c.setValueAsString(value);
    return !value.equals(old);
  }

  /** Selects only row i of the table in "table:i". */
  private void select(String ref)
  {
    int colon = ref.lastIndexOf(':');
    for (CommonTable t : tables)
      if (ref.substring(0, colon).equals(t.getName()))
      {
        t.undoSelections();
        t.selected.add(Integer.valueOf(ref.substring(colon + 1)));
      }
  }

  /** Mandatory inputs must be filled, number fields hold a whole number. */
  private boolean valid(Action a)
  {
    StringBuilder wrong = new StringBuilder();
    for (InputComponent c : inputs.values())
    {
      if (places.get(c) != places.get(a))
        continue;
      String v = c.getValue() == null ? "" : c.getValue().trim();
      c.invalid = !c.readonly && (c.mandatory && v.length() == 0 || c instanceof Field && "number".equals(((Field) c).type) && v.length() > 0 && !v.matches("-?\\d+"));
      if (c.invalid)
        wrong.append(wrong.length() > 0 ? ", " : "").append(t(c.label));
    }
    if (wrong.length() > 0)
      add(new Message(t("invalid_input") + ": " + wrong, "error"));
    return wrong.length() == 0;
  }

  private DataObject run(Action a, DataObject d) throws Exception
  {
    executed = a;
    DataObject r = a.run(this, d);
    return r == null ? d : r;
  }

  /** Runs an action on its adapter: the adapter object, else one of the session open or made for it. */
  DataObject call(Action a, DataObject d) throws Exception
  {
    if (a.owner != null)
      return a.owner.act(a.method, d);
    Adapter adapter = a.adapter != null ? a.adapter : adapter(a.pageid, d);
    top(adapter);
    return invoke(adapter, a.method != null ? a.method : adapter.getDefaultAction(), d);
  }

  static DataObject invoke(Object target, String method, DataObject d) throws Exception
  {
    try
    {
      return (DataObject) target.getClass().getMethod(method, DataObject.class).invoke(target, d);
    }
    catch (InvocationTargetException e)
    {
      throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
  }

  private Adapter adapter(String page, DataObject d) throws Exception
  {
    for (int i = stack.size() - 1; i >= 0; i--)
      if (stack.get(i).getClass().getName().equals(page))
        return stack.get(i);
    if (singletons.containsKey(page))
      return singletons.get(page);
    ArrayList<Adapter> before = new ArrayList<Adapter>(stack);
    try
    {
      return (Adapter) Class.forName(page, true, Thread.currentThread().getContextClassLoader()).getConstructor(DataObject.class).newInstance(d);
    }
    catch (InvocationTargetException e)
    {
      for (Adapter a : new ArrayList<Adapter>(stack))
        if (!before.contains(a))
          drop(a, true);
      throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
  }

  private void top(Adapter a)
  {
    stack.remove(a);
    stack.add(a);
    if (!screens.containsKey(a))
      screens.put(a, new Screen());
    screens.get(a).objects.addAll(blank.objects);
    blank.objects.clear();
  }

  /** Closes the adapter's screen; its messages go to the screen shown next. */
  private void drop(Adapter a, boolean destroy)
  {
    Screen s = screens.remove(a);
    stack.remove(a);
    if (destroy)
    {
      singletons.values().remove(a);
      noTaskBar.remove(a);
    }
    for (int i = 0; s != null && i < s.objects.size(); i++)
      if (s.objects.get(i) instanceof Message)
        screen().objects.add(s.objects.get(i));
  }

  private void message(Exception e)
  {
    if (!(e instanceof UserMessageException || e instanceof UserErrorMessage))
      e.printStackTrace();
    add(new Message(e.getMessage() != null ? e.getMessage() : e.toString(), "error"));
  }

  Screen screen()
  {
    return stack.isEmpty() ? blank : screens.get(stack.get(stack.size() - 1));
  }

  // ---- used by the adapters, data objects and helpers of the framework

  public static void adapterCreated(Adapter a)
  {
    if (current() != null)
      current().top(a);
  }

  public static void singleton(Adapter a, boolean singleton)
  {
    if (current() != null && singleton)
      current().singletons.put(a.getClass().getName(), a);
  }

  public static void taskBar(Adapter a, boolean show)
  {
    if (current() != null && !show)
      current().noTaskBar.add(a);
  }

  /** Takes windows and dialogs, the session's menu bar, the other objects (not the messages) off the adapter's screen. */
  public static void clearScreen(Adapter a, boolean windows, boolean menu, boolean content)
  {
    Host h = current();
    Screen s = h == null ? null : h.screens.get(a);
    if (menu && h != null)
      h.menuBar = null;
    for (int i = s == null ? -1 : s.objects.size() - 1; i >= 0; i--)
    {
      UIObject o = s.objects.get(i);
      if (o instanceof Window || o instanceof Dialog ? windows : !(o instanceof Message) && content)
        s.objects.remove(i);
    }
  }

  /** finish (the screen closes, a singleton stays for later) or destroyAdapter. */
  public static void close(Adapter a, boolean destroy)
  {
    if (current() != null)
      current().drop(a, destroy);
  }

  public static Screen currentScreen()
  {
    return current() == null ? null : current().screen();
  }

  public static void add(UIObject o)
  {
    Host h = current();
    if (h != null && o instanceof MenuBar)
      h.menuBar = (MenuBar) o;
    else if (h != null && !h.screen().objects.contains(o))
      h.screen().objects.add(o);
  }

  public static Action executed()
  {
    return current() == null ? null : current().executed;
  }

  public static String answer()
  {
    return current() == null ? null : current().answer;
  }

  public static Object sessionAttribute(String name)
  {
    return current() == null ? null : current().session.getAttribute(name);
  }

  /** The text of key in the application's Texts bundle, the key itself when there is none. */
  public static String translate(String key, Locale locale)
  {
    if (key == null)
      return "";
    try
    {
      return ResourceBundle.getBundle(texts, locale == null ? LOCALE : locale).getString(key);
    }
    catch (RuntimeException e)
    {
      return key;
    }
  }

  public static void createMenu(CommonTable t, Action[] header, Action[] row, TableRowMethod method)
  {
    t.headerActions = header;
    t.rowMethod = method;
    t.rowActions = new ContextAction[row == null ? 0 : row.length];
    for (int i = 0; i < t.rowActions.length; i++)
      t.rowActions[i] = new ContextAction(row[i]);
    t.rowAction = t.rowActions.length > 0 ? row[0] : null;
  }

  /** The selected rows; null for a single-select table with none selected. */
  public static Object[] selectedItems(CommonTable t) throws Exception
  {
    ArrayList list = new ArrayList();
    if (t.all)
      list.addAll(t.everything());
    else
      for (Integer i : t.selected)
        if (i < t.rows.size())
          list.add(t.rows.get(i));
    return list.isEmpty() && t.select == 1 ? null : list.toArray();
  }

  /** The first selected row of the tables the last page showed. */
  public static Object selectedItem() throws Exception
  {
    for (int i = 0; current() != null && i < current().tables.size(); i++)
    {
      Object[] items = selectedItems(current().tables.get(i));
      if (items != null && items.length > 0)
        return items[0];
    }
    return null;
  }

  public static void selectAll(CommonTable t, boolean all)
  {
    t.undoSelections();
    t.all = all;
  }

  // ---- writing the page

  private String page()
  {
    actions.clear();
    inputs.clear();
    tables.clear();
    places.clear();
    windows = 0;
    preset = null;
    out = new StringBuilder();
    Screen s = screen();
    Adapter a = stack.isEmpty() ? null : stack.get(stack.size() - 1);
    if (menuBar != null)
      render(menuBar);
    if (a != null && !noTaskBar.contains(a))
    {
      out.append("<p>");
      for (Adapter open : stack)
        out.append(open == a ? "<b>" : "").append(esc(open.getDescription())).append(open == a ? "</b> " : " ");
      out.append("</p>");
    }
    for (UIObject o : s.objects)
      if (o instanceof Message)
        render(o);
    for (UIObject o : new ArrayList<UIObject>(s.objects))
      if (!(o instanceof Message))
        render(o);
    s.objects.removeIf(o -> o instanceof Message);
    StringBuilder p = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>");
    p.append(esc(a == null ? "" : a.getDescription())).append("</title></head><body><form method=\"post\" enctype=\"multipart/form-data\">");
    if (preset != null)
      p.append("<button type=\"submit\" name=\"action\" value=\"").append(esc(preset)).append("\" style=\"position:absolute;left:-9999px\"></button>");
    return p.append(out).append("</form></body></html>").toString();
  }

  void render(UIObject o)
  {
    int mark = out.length();
    try
    {
      o.render(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      out.setLength(mark);
      out.append("<p style=\"color:red\">").append(esc(e.toString())).append("</p>");
    }
  }

  /** The name an action is posted under: <adapter class>.<method>, the class alone for its default action. */
  private String id(Action a)
  {
    String id = a.key != null ? a.key : a.pageid == null ? a.getClass().getSimpleName() : a.pageid.substring(a.pageid.lastIndexOf('.') + 1) + (a.method == null ? "" : "." + a.method);
    if (!actions.containsKey(id) || a.validation)
    {
      actions.put(id, a);
      places.put(a, window);
    }
    return id;
  }

  void button(Action a, String suffix, String html)
  {
    if (a.hidden)
      return;
    if (a.preset && preset == null)
      preset = id(a);
    out.append("<button type=\"submit\" name=\"action\" value=\"").append(esc(id(a) + suffix)).append('"');
    if (a.download)
      out.append(" formtarget=\"_blank\"");
    if (a.alert != null)
      out.append(" title=\"").append(esc(t(a.alert))).append('"');
    out.append('>');
    icon(a.icon);
    out.append(html != null ? html : esc(t(a.label))).append("</button> ");
  }

  void icon(String icon)
  {
    if (icons && icon != null)
      out.append("<img src=\"images/").append(esc(icon)).append("\" alt=\"\"> ");
  }

  /** The posted name of an input: its name, with _2, _3 ... when the page has it already. */
  String key(InputComponent c)
  {
    String key = c.getName();
    for (int n = 2; inputs.containsKey(key); n++)
      key = c.getName() + "_" + n;
    inputs.put(key, c);
    places.put(c, window);
    return key;
  }

  String helpApplication()
  {
    try
    {
      Method m = Adapter.class.getDeclaredMethod("getHelpApplicationName");
      m.setAccessible(true);
      return (String) m.invoke(stack.get(stack.size() - 1));
    }
    catch (Exception e)
    {
      return null;
    }
  }

  String t(String key)
  {
    return translate(key, LOCALE);
  }

  static String esc(String s)
  {
    if (s == null)
      return "";
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
