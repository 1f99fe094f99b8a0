// Stand-in for the ESP web UI framework class nl.quarara.esp.uiobjects.TableRow: one drawn table row and its context menu.
package nl.quarara.esp.uiobjects;

public class TableRow
{
  private Object object;
  ContextMenu menu;

  TableRow(Object object)
  {
    this.object = object;
  }

  public Object getObject()
  {
    return object;
  }

  public void setContextMenu(ContextMenu menu)
  {
    this.menu = menu;
  }
}
