// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.ViewAction: switches the icons of the buttons on or off.
package nl.quarara.esp.uiobjects;

import nl.quarara.esp.dataobject.DataObject;

public class ViewAction extends Action
{
  private static final long serialVersionUID = 1L;

  public ViewAction()
  {
    super("view");
  }

  DataObject run(Host h, DataObject d)
  {
    h.icons = !h.icons;
    return d;
  }
}
