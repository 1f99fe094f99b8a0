// Stand-in for the ESP web UI framework interface nl.quarara.esp.uiobjects.TableRowMethod: called for each table row drawn, e.g. to give it its own context menu.
package nl.quarara.esp.uiobjects;

public interface TableRowMethod
{
  void postprocesCreatedRow(TableRow row, ContextAction[] rowActions) throws Exception;
}
