// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.FloatBar: a row of buttons.
package nl.quarara.esp.uiobjects;

public class FloatBar extends Group
{
  private static final long serialVersionUID = 1L;

  public void addAction(Action action)
  {
    items.add(action);
  }

  void render(Host h)
  {
    open(h, false, null);
    renderItems(h);
    h.out.append("</div>");
  }
}
