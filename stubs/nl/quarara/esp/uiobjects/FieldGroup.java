// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.FieldGroup: input fields (and buttons, images) one below the other.
package nl.quarara.esp.uiobjects;

public class FieldGroup extends Group
{
  private static final long serialVersionUID = 1L;
  private int width;
  private boolean border;

  public FieldGroup()
  {
    this("");
  }

  public FieldGroup(String label)
  {
    this.label = label;
  }

  public FieldGroup(String label, int height, int width)
  {
    this(label);
    this.width = width;
  }

  public void add(UIObject object)
  {
    items.add(object);
  }

  public void forceBorder(boolean border)
  {
    this.border = border;
  }

  void render(Host h)
  {
    boolean box = border || label.length() > 0;
    open(h, box, width > 0 ? "width:" + width + "px" : null);
    renderItems(h);
    h.out.append(box ? "</fieldset>" : "</div>");
  }
}
