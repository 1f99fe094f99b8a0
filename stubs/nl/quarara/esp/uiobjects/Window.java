// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.Window: a box drawn over the screen until it is closed.
package nl.quarara.esp.uiobjects;

import nl.quarara.esp.adapter.Adapter;
import nl.quarara.esp.dataobject.DataObject;

public class Window extends Group
{
  private static final long serialVersionUID = 1L;
  private Adapter adapter;
  private String closeMethod;
  private String top = "0";
  private String left = "0";

  public Window()
  {
  }

  /** The adapter's method runs when the user closes the window. */
  public Window(Adapter adapter, String closeMethod)
  {
    this.adapter = adapter;
    this.closeMethod = closeMethod;
  }

  public void add(UIObject object)
  {
    items.add(object);
  }

  public void closeWindow(DataObject dataObject)
  {
    dataObject.getScreen().removeUIObject(this, false);
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public void setLeft(String left)
  {
    this.left = left;
  }

  public void setTop(String top)
  {
    this.top = top;
  }

  DataObject act(String method, DataObject d) throws Exception
  {
    if (adapter != null)
      return Host.invoke(adapter, closeMethod, d);
    closeWindow(d);
    return d;
  }

  void render(Host h)
  {
    open(h, true, "border:2px solid;margin-left:" + left + "px;margin-top:" + top + "px");
    h.window = this;
    renderItems(h);
    h.window = null;
    Action close = new Action("Button.Close");
    close.owner = this;
    close.method = "close";
    close.key = "Window.close." + h.windows++;
    h.button(close, "", null);
    h.out.append("</fieldset>");
  }
}
