// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.ContextAction: an action of a table row's context menu.
package nl.quarara.esp.uiobjects;

public class ContextAction extends Action
{
  private static final long serialVersionUID = 1L;

  public ContextAction(String name)
  {
    super(name);
  }

  ContextAction(Action a)
  {
    super(a.name);
    label = a.label;
    adapter = a.adapter;
    pageid = a.pageid;
    method = a.method;
    icon = a.icon;
    download = a.download;
    validation = a.validation;
    alert = a.alert;
  }
}
