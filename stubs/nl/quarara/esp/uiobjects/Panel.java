// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.Panel: a box of UI objects.
package nl.quarara.esp.uiobjects;

public class Panel extends Group
{
  private static final long serialVersionUID = 1L;

  public Panel()
  {
  }

  public Panel(String label)
  {
    this.label = label;
  }

  public void addUIObject(UIObject object)
  {
    items.add(object);
  }

  void render(Host h)
  {
    open(h, label != null, null);
    renderItems(h);
    h.out.append(label != null ? "</fieldset>" : "</div>");
  }
}
