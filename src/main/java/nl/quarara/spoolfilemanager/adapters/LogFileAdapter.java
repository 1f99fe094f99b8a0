/*
 * Lets a user browse log files and directories in a table, download files, open directories and
 * delete a selection after confirming it. home is the directory being shown, or null at the top
 * level. root remembers the parent of the first directory opened, so back knows when it has
 * returned to the top. The table is cached in a field and rebuilt by show only after refresh,
 * back, opening a directory or delete have set it to null. confirmDelete stores the selection in
 * files, and delete works through that array.
 */
package nl.quarara.spoolfilemanager.adapters;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import nl.quarara.esp.dataobject.BinaryObject;
import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.helpers.TableHelper;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.CollectionTable;
import nl.quarara.esp.uiobjects.CommonTable;
import nl.quarara.esp.uiobjects.ContextAction;
import nl.quarara.esp.uiobjects.ContextMenu;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.esp.uiobjects.Message;
import nl.quarara.esp.uiobjects.TableRow;
import nl.quarara.esp.uiobjects.TableRowMethod;
import nl.quarara.spoolfilemanager.ReportFile;
import nl.quarara.spoolfilemanager.helpers.LogFileHelper;

public class LogFileAdapter extends SpoolfileManagerAdapter {
  private static final long serialVersionUID = -1940050561719883600L;
  /**
   * Doubles as the table name for both the list and the confirmation table.
   */
  public static final String PAGE = LogFileAdapter.class.getName();
  private FloatBar fbShow = new FloatBar();
  private FloatBar fbDelete = new FloatBar();
  private Action back;
  protected TableRowMethod tableRowMethod = new FileRowMethod();
  private Action[] rowActions;
  private Action[] headerActions;
  private CollectionTable table = null;
  private CommonTable.SearchPanel searchPanel;
  private static final String[] NAMES = new String[]{
          "name", "date", "time", "size", "directory"};
  private static final String[] LABELS = new String[]{
          "Label.Name", "Label.Date", "Label.Time", "Label.Size", "Label.Directory"};
  private static final short[] SIZES = new short[]{
          250, 80, 70, 70, 70};
  /**
   * Selection saved by confirmDelete and consumed by delete on the next request.
   */
  private Object[] files;
  /**
   * Parent path of the first directory entered; it is never reset, so back stops at this level.
   */
  private String root;
  private ReportFile home;

  private static final int NUMBEROFTABLEROWS = 12;

  public LogFileAdapter(DataObject object) throws Exception {
    super(object);
    showTaskBar(false);
    back = new Action("Button.Back", this, "back");
    Action refresh = new Action("Button.Refresh", this, "refresh");
    Action confirmDelete = new Action("Button.Delete", this, "confirmDelete");
    fbShow.addAction(back);
    fbShow.addAction(refresh);
    fbShow.addAction(confirmDelete);
    Action download = new Action("Button.Download", this, "download");
    download.setIsDownloadAction(true);
    Action open = new Action("Button.Open", this, "download");
    // The order matters: FileRowMethod gives files index 0 (download) and directories index 1
    // (open). Both call download, which decides by the file type.
    rowActions = new Action[]{
            download, open, confirmDelete};
    headerActions = new Action[]{
            refresh};
    Action deleteOK = new Action("Button.OK", this, "delete");
    fbDelete.addAction(deleteOK);
    fbDelete.addAction(new Action("Button.Back", this, "show"));
  }

  public DataObject show(DataObject object) throws Exception {
    clearScreen(true, false, true);
    Header header;
    if (home != null) {
      header = new Header(object.translate("Title.LogFiles", object.getLocale()) + " - " + home.getName(), "screen_name");
      header.setHelpId("Title.LogFiles");
    } else
      header = new Header("Title.LogFiles", "screen_name");
    object.addUIObject(header);
    // Reusing the cached table keeps its sort, search and paging state between calls.
    if (table == null) {
      createTable();
    }
    object.addUIObject(searchPanel);
    object.addUIObject(table);
    // back dereferences home, so the button is hidden at the top level, where home is null.
    back.setHidden(home == null);
    object.addUIObject(fbShow);
    return object;
  }

  private void createTable() throws Exception {
    File file = null;
    // At the top level, null is passed to LogFileHelper.getFiles.
    if (home != null) file = home.getFile();
    table = new CollectionTable(ReportFile.class, LogFileHelper.getFiles(file), NUMBEROFTABLEROWS);
    table.setName(PAGE);
    table.setColumnNames(NAMES);
    table.setColumnLabels(LABELS);
    table.orderByColumn(NAMES[0]);
    table.setColumnSizes(SIZES);
    table.setSortable(true);
    table.setMultipleSelectable();
    TableHelper.createMenu(table, headerActions, rowActions, tableRowMethod);
    searchPanel = table.createSearch(NAMES, LABELS);
    table.reload();
  }

  public DataObject refresh(DataObject object) throws Exception {
    table = null;
    return show(object);
  }

  public DataObject back(DataObject object) throws Exception {
    // Example: with root "/logs" and home "/logs/a/b", back moves to "/logs/a"; the next back
    // finds parent "/logs", equal to root, and returns to the top level.
    String parent = home.getFile().getParent();
    if (parent.equals(root)) home = null;
    else
      home = new ReportFile(new File(parent));
    table = null;
    return show(object);
  }

  public DataObject download(DataObject object) throws Exception {
    ReportFile reportFile = (ReportFile) TableHelper.getSelectedItem(object);
    Action action = object.getExecutedActionObject();
    if (reportFile.getFile().isDirectory()) {
      home = reportFile;
      // The flag on the shared Action is switched per call, because the same method serves both
      // the open and the download entries.
      if (root == null) root = home.getFile().getParent();
      action.setIsDownloadAction(false);
      table = null;
      return show(object);
    } else {
      action.setIsDownloadAction(true);
      BinaryObject bobj = new BinaryObject(LogFileHelper.getBytes(reportFile.getFile()), "text/plain", object);
      bobj.openSaveAsDialog(reportFile.getName());
      return bobj;
    }
  }

  public DataObject confirmDelete(DataObject object) throws Exception {
    // Taken from the cached list table, so confirmDelete needs show to have run first.
    files = TableHelper.getSelectedItems(table, object);
    clearScreen(true, false, true);
    object.addUIObject(new Header("Title.DeleteLogFiles", "screen_name"));
    object.addUIObject(createConfirmationTable());
    object.addUIObject(fbDelete);
    return object;
  }

  private CollectionTable createConfirmationTable() throws Exception {
    ArrayList list = new ArrayList(files.length);
    for (int i = 0; i < files.length; i++)
      list.add(files[i]);
    // A local table, so the cached list table is left untouched. It gets no menu, so its rows are
    // for display only.
    CollectionTable table = new CollectionTable(ReportFile.class, list, NUMBEROFTABLEROWS);
    table.setName(PAGE);
    table.setColumnNames(NAMES);
    table.setColumnLabels(LABELS);
    table.orderByColumn(NAMES[0]);
    table.setColumnSizes(SIZES);
    table.setSortable(true);
    table.reload();
    return table;
  }

  public DataObject delete(DataObject object) throws Exception {
    for (int i = 0; i < files.length; i++) {
      ReportFile reportFile = (ReportFile) files[i];
      // A failed deletion does not stop the loop; each failure adds its own translated error
      // message, and the list is rebuilt afterwards.
      if (LogFileHelper.delete(reportFile.getFile()) == false)
        object.addUIObject(new Message(reportFile.getName() + " " + object.translate("deletion_failed", object.getLocale()), "error"));
    }
    table = null;
    return show(object);
  }

  public String getDescription() {
    return translate("Process.LogFiles");
  }

  public String getShortDescription() {
    return "Process.LogFiles.short";
  }

  private class FileRowMethod implements TableRowMethod, Serializable {
    private static final long serialVersionUID = 5587843220765380751L;

    public void postprocesCreatedRow(TableRow row, ContextAction[] rowActions) throws Exception {
      ReportFile reportFile = (ReportFile) row.getObject();
      // Files get the download action, directories the open action.
      int i = 0;
      // Each row gets a one-item context menu built from the chosen action's name, page id and
      // method.
      if (reportFile.getFile().isDirectory()) i = 1;
      ContextMenu menu = new ContextMenu();
      ContextAction rowAction = new ContextAction(rowActions[i].getName());
      rowAction.setAdapter(rowActions[i].getPageid());
      rowAction.setMethod(rowActions[i].getMethod());
      // Only the file entry is flagged as a download; the directory entry's response is a new
      // screen.
      if (i == 0) rowAction.setIsDownloadAction(true);
      menu.addContextMenuItem(rowAction);
      row.setContextMenu(menu);
    }
  }
}
