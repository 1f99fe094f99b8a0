// Stand-in for the ESP web UI framework class nl.quarara.esp.helpers.TableHelper: a table's header and row actions and its selection.
package nl.quarara.esp.helpers;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.CommonTable;
import nl.quarara.esp.uiobjects.Host;
import nl.quarara.esp.uiobjects.TableRowMethod;

public class TableHelper
{
  /** Header actions stand above the table; row actions on each row (the first also on the row's first cell). */
  public static void createMenu(CommonTable table, Action[] headerActions, Action[] rowActions)
  {
    Host.createMenu(table, headerActions, rowActions, null);
  }

  public static void createMenu(CommonTable table, Action[] headerActions, Action[] rowActions, TableRowMethod method)
  {
    Host.createMenu(table, headerActions, rowActions, method);
  }

  public static Object getSelectedItem(DataObject dataObject) throws Exception
  {
    return Host.selectedItem();
  }

  public static Object[] getSelectedItems(CommonTable table, DataObject dataObject) throws Exception
  {
    return Host.selectedItems(table);
  }

  public static DataObject selectAllRows(CommonTable table, DataObject dataObject)
  {
    return selectAllRows(table, dataObject, true);
  }

  public static DataObject selectAllRows(CommonTable table, DataObject dataObject, boolean select)
  {
    Host.selectAll(table, select);
    return dataObject;
  }
}
