// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.ApplicationUpdateAction: the menu item for installing a new version; without the suite's update site it says so.
package nl.quarara.esp.uiobjects;

import nl.quarara.esp.dataobject.DataObject;

public class ApplicationUpdateAction extends Action
{
  private static final long serialVersionUID = 1L;

  public ApplicationUpdateAction()
  {
    super("application_update");
  }

  DataObject run(Host h, DataObject d)
  {
    d.addUIObject(new Message("no_update_site"));
    return d;
  }
}
