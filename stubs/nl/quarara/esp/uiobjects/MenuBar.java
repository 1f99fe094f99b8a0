// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.MenuBar: the session's menu above every screen (added with DataObject.addUIObject).
package nl.quarara.esp.uiobjects;

public class MenuBar extends UIObject
{
  private static final long serialVersionUID = 1L;
  private final FloatBar bar = new FloatBar();

  public void addAction(Action action)
  {
    bar.addAction(action);
  }

  public void addMenu(Menu menu)
  {
    bar.items.add(menu);
  }

  void render(Host h)
  {
    bar.render(h);
    h.out.append("<hr>");
  }
}
