/*
 * Lets the logged-in user view and delete messages on their own message queue. The queue is
 * /QSYS.LIB/QUSRSYS.LIB/<user>.MSGQ, built from the session's login data. show builds a sortable,
 * searchable table of QueuedMessage objects once and reuses it until refresh drops it.
 * confirmDelete, createConfirmationTable and delete work on the selection stored in messages.
 * confirmDeleteAll and deleteAll use the confirm dialog and the no-argument queue remove. Every
 * path that changes the queue ends in refresh, so the table is read again from the queue.
 */
package nl.quarara.spoolfilemanager.adapters;

import com.ibm.as400.access.MessageQueue;
import com.ibm.as400.access.QueuedMessage;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.helpers.TableHelper;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.CollectionTable;
import nl.quarara.esp.uiobjects.CommonTable;
import nl.quarara.esp.uiobjects.Dialog;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.esp.uiobjects.Message;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.util.AS400Enhanced;

public class MessageQueueAdapter extends SpoolfileManagerAdapter {
  private static final long serialVersionUID = -686266524396636472L;
  public static final String PAGE = MessageQueueAdapter.class.getName();

  public static final String SHOW = "show";

  /**
   * fbShow is the main screen's button bar; fbDelete is the confirmation screen's bar (OK, Back,
   * Exit).
   */
  private FloatBar fbShow = new FloatBar();
  private FloatBar fbDelete = new FloatBar();
  private Action[] rowActions;
  private Action[] headerActions;
  private CollectionTable table = null;
  private CommonTable.SearchPanel searchPanel;

  private static final String[] NAMES = { "text" };
  private static final String[] LABELS = { "Label.Message" };
  private static final short[] SIZES = { 600 };

  private MessageQueue messageQueue;
  /**
   * Selection captured by confirmDelete; delete removes exactly these, so confirmDelete must run
   * before delete.
   */
  private Object[] messages;
  private Dialog confirm;
  private LoginHelper loginHelper;

  public MessageQueueAdapter(DataObject connection) throws Exception {
    super(connection);

    setSingleton(true);

    String system = (String) getSessionAttribute("as400");
    String user = (String) getSessionAttribute("user");
    String password = (String) getSessionAttribute("password");
    // The login data comes from the session once; each getMessages call logs in and out again with
    // it.
    loginHelper = new LoginHelper(system, user, password);

    // create FloatBar and Actions
    Action refresh = new Action("Button.Refresh", this, "refresh");
    Action confirmDelete = new Action("Button.Delete", this, "confirmDelete");
    Action deleteAll = new Action("Button.DeleteAll", this, "confirmDeleteAll");
    fbShow.addAction(refresh);
    fbShow.addAction(confirmDelete);
    fbShow.addAction(deleteAll);

    Action finish = new Action("Button.Exit", this, "finish");
    fbShow.addAction(finish);
    // Delete appears both on the button bar and in each row's menu. Refresh and delete-all go in
    // the table header menu.
    rowActions = new Action[] { confirmDelete };
    headerActions = new Action[] { refresh, deleteAll };

    fbDelete.addAction(new Action("Button.OK", this, "delete"));
    Action back = new Action("Button.Back", this, "show");
    fbDelete.addAction(back);

    fbDelete.addAction(finish);
  }

  public DataObject show(DataObject connection) throws Exception {
    clearScreen(true, false, true);
    connection.addUIObject(new Header("Title.MessageQueue", "screen_name"));
    // The table is built and the queue read only on first show or after refresh nulls it;
    // otherwise the old rows stay and only the selection is cleared.
    if (table == null) {
      createTable();
    } else {
      table.undoSelections();
    }

    connection.addUIObject(searchPanel);
    connection.addUIObject(table);
    connection.addUIObject(fbShow);
    return connection;
  }

  private void createTable() throws Exception {
    Class dataClass = QueuedMessage.class;

    // Reading the messages also sets messageQueue, which delete and deleteAll later act on.
    table = new CollectionTable(dataClass, getMessages(loginHelper), Constants.NUMBEROFTABLEROWS);

    table.setName(PAGE);
    table.setIgnoreContext(Boolean.TRUE);
    table.setColumnNames(NAMES);
    table.setColumnLabels(LABELS);
    table.orderByColumn(NAMES[0]);
    table.setColumnSizes(SIZES);

    table.setDescending(true);
    table.setSortable(true);
    table.setMultipleSelectable();

    // create table menu
    TableHelper.createMenu(table, headerActions, rowActions);

    table.setRowAction(null);

    searchPanel = table.createSearch(NAMES, LABELS);
    searchPanel.setCSSClass("headerpanel");

    table.reload();
  }

  private List getMessages(LoginHelper loginHelper) throws Exception {
    loginHelper.login();
    List list = new ArrayList();

    AS400Enhanced as400 = loginHelper.getAs400();
    // For a user ABC the path is /QSYS.LIB/QUSRSYS.LIB/ABC.MSGQ.
    messageQueue = new MessageQueue(as400, "/QSYS.LIB/QUSRSYS.LIB/" + loginHelper.getUser() + ".MSGQ");

    try {
      Enumeration enu = messageQueue.getMessages();
      while (enu.hasMoreElements()) {
        QueuedMessage msg = (QueuedMessage) enu.nextElement();
        list.add(msg);
      }
    } finally {
      // Logout happens also when reading fails.
      loginHelper.logout();
    }

    return list;
  }

  public DataObject refresh(DataObject connection) throws Exception {
    table = null;
    return show(connection);
  }

  public DataObject confirmDeleteAll(DataObject connection) throws Exception {
    // The dialog's action is routed by adapter name (PAGE) to deleteAll, which reads the answer.
    confirm = new Dialog(new Message("remove_all?", "confirm"), new Action("").setAdapter(PAGE).setMethod("deleteAll"));
    connection.addUIObject(confirm);
    return connection;
  }

  public DataObject deleteAll(DataObject connection) throws Exception {
    // The dialog is taken off the screen before the answer is checked, so it disappears whether or
    // not the user confirmed.
    connection.getScreen().removeUIObject(confirm, false);
    // Only the answer "true" clears the queue; any other answer leaves messages and table as they
    // were.
    if ("true".equals(connection.getDialogAnswer())) {
      messageQueue.remove();
      return refresh(connection);
    }
    return connection;
  }

  public DataObject confirmDelete(DataObject connection) throws Exception {
    messages = TableHelper.getSelectedItems(table, connection);

    clearScreen(true, false, true);
    connection.addUIObject(new Header("Title.DeleteMessages", "screen_name"));
    connection.addUIObject(createConfirmationTable());
    connection.addUIObject(fbDelete);
    return connection;
  }

  private CollectionTable createConfirmationTable() throws Exception {
    Class dataClass = QueuedMessage.class;

    // The selected array is copied into a list because CollectionTable is built from a collection.
    ArrayList list = new ArrayList(messages.length);
    for (int i = 0; i < messages.length; i++) {
      list.add(messages[i]);
    }

    CollectionTable table = new CollectionTable(dataClass, list, Constants.NUMBEROFTABLEROWS);

    table.setName(PAGE);
    table.setIgnoreContext(Boolean.TRUE);
    table.setColumnNames(NAMES);
    table.setColumnLabels(LABELS);
    table.orderByColumn(NAMES[0]);
    table.setColumnSizes(SIZES);

    table.setSortable(true);

    table.reload();

    return table;
  }

  public DataObject delete(DataObject connection) throws Exception {
    for (int i = 0; i < messages.length; i++) {
      QueuedMessage msg = (QueuedMessage) messages[i];
      // Each message is removed by its key; a failure partway leaves earlier removals done and
      // skips refresh.
      messageQueue.remove(msg.getKey());

    }
    // refresh rebuilds the table, so removed messages disappear and the stored selection is no
    // longer shown.
    return refresh(connection);
  }

  /**
   * Returns a description of this Process.
   */
  public String getDescription() {
    return translate(getShortDescription());
  }

  /**
   * Returns a description of this process: it must be a <code>Label</code>.
   */
  public String getShortDescription() {
    return "Process.MessageQueue";
  }

}
