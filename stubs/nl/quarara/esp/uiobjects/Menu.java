// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.Menu: a named group of menu items in the menu bar.
package nl.quarara.esp.uiobjects;

public class Menu extends Group
{
  private static final long serialVersionUID = 1L;
  private String icon;

  public Menu(String label, String type)
  {
    this.label = label;
  }

  public void addMenuItem(Action action)
  {
    items.add(action);
  }

  public void setIcon(String icon)
  {
    this.icon = icon;
  }

  void render(Host h)
  {
    h.out.append(" | ");
    h.icon(icon);
    h.out.append("<b>").append(Host.esc(h.t(label))).append(":</b> ");
    renderItems(h);
  }
}
