// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.ContextMenu: the actions offered on one table row.
package nl.quarara.esp.uiobjects;

import java.io.Serializable;
import java.util.ArrayList;

public class ContextMenu implements Serializable
{
  private static final long serialVersionUID = 1L;
  final ArrayList<ContextAction> items = new ArrayList<ContextAction>();

  public void addContextMenuItem(ContextAction action)
  {
    items.add(action);
  }
}
