/*
 * Shows the spooled files of the configured output queue in a multi-select table and runs actions
 * on the selection: download as PDF or text, check index data, print as one joined PDF, open a
 * mail window, and delete. The constructor builds loginHelper from the session credentials and
 * then calls the subclass's initialize. createTable reads the list once, wrapping each
 * SpooledFileInfo in an ExtendedSpooledFileInfo, and the table keeps these rows until refresh.
 * Each action stores the selection in files, signs on, does its work and signs off in a finally
 * block. delete works on the files left by confirmDelete or deleteAll, then passes dataCollection
 * to the subclass's deleteSpooledFileData.
 */
package nl.quarara.spoolfilemanager.adapters;

import com.ibm.as400.access.SpooledFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import nl.quarara.esp.dataobject.BinaryObject;
import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.helpers.TableHelper;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.CollectionTable;
import nl.quarara.esp.uiobjects.CommonTable;
import nl.quarara.esp.uiobjects.Dialog;
import nl.quarara.esp.uiobjects.EmailWindow;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.esp.uiobjects.Message;
import nl.quarara.esp.util.DateTransformer;
import nl.quarara.esp.util.Transformer;
import nl.quarara.jeelog.Log;
import nl.quarara.jsql.exception.FinderException;
import nl.quarara.mail.Attachment;
import nl.quarara.mail.MailHelper;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.ExtendedSpooledFileInfo;
import nl.quarara.spoolfilemanager.SpooledFileHandler;
import nl.quarara.spoolfilemanager.TextFile;
import nl.quarara.spoolfilemanager.db.SpooledFileDataManagerFactory;
import nl.quarara.spoolfilemanager.db.SpooledFileDataPK;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.util.AS400Enhanced;
import nl.quarara.util.SpooledFileConverter;
import nl.quarara.util.SpooledFileInfo;

/**
 * The spooled files of an output queue as a list to save as PDF or text, validate, print, mail
 * and delete; the subclass names the queue's files, its headers and its actions.
 */
public abstract class MainAdapter extends SpoolfileManagerAdapter {
  private static final long serialVersionUID = -4360581862370913046L;

  /**
   * Session attribute holding the class name of the adapter that is the start screen.
   */
  public static final String MAIN = "main";

  /**
   * Column names, labels and search fields in one; SIZES and TRANSFORMERS are parallel by index,
   * seven entries each, and only documentDate, index 5, gets a DateTransformer.
   */
  private static final String[] NAMES = { "documentType", "companyId", "ledgerPartnerId", "ledgerPartnerName", "invoiceId", "documentDate", "mailTo" };
  private static final short[] SIZES = { 100, 60, 80, 200, 80, 80, 200 };
  private static final Transformer[] TRANSFORMERS = { null, null, null, null, null, new DateTransformer(), null };

  protected FloatBar fbShow = new FloatBar();
  protected FloatBar fbDelete = new FloatBar();
  protected Action[] headerActions;
  protected Action[] rowActions;
  protected String library;
  protected String queue;
  /**
   * The last selection; it outlives the request, because delete, started from the confirmation
   * screen, acts on what confirmDelete stored here.
   */
  protected Object[] files;
  protected CollectionTable table = null;
  protected LoginHelper loginHelper;
  /**
   * The SpooledFileData records of the spooled files delete removed, for deleteSpooledFileData.
   */
  protected Collection dataCollection;

  private CommonTable.SearchPanel searchPanel;
  /**
   * Every row read by the last createTable; deleteAll deletes these.
   */
  private ArrayList spooledFiles;
  private Dialog confirm;

  public MainAdapter(DataObject connection) throws Exception {
    super(connection);
    setSingleton(true);

    String system = (String) getSessionAttribute(LoginHelper.AS400);
    String user = (String) getSessionAttribute(LoginHelper.USER);
    String password = (String) getSessionAttribute(LoginHelper.PASSWORD);
    loginHelper = new LoginHelper(system, user, password);

    // initialize runs inside this constructor, before the subclass's own field initializers, so it
    // must not depend on them; loginHelper is already set.
    initialize(connection);
  }

  /**
   * Creates the actions of fbShow and fbDelete and sets headerActions and rowActions.
   */
  protected abstract void initialize(DataObject connection) throws Exception;

  protected abstract Header getHeader() throws Exception;

  protected abstract Header getSubHeader() throws Exception;

  /**
   * The SpooledFileInfo objects of library/queue.
   */
  protected abstract Collection getSpooledFiles(AS400Enhanced as400) throws Exception;

  protected abstract void deleteSpooledFileData() throws Exception;

  protected boolean isMain(DataObject connection) {
    // LoginAdapter stores OutputQueueAdapter's class name under MAIN, so this is true only on that
    // screen.
    return getClass().getName().equals(connection.getSessionAttribute(MAIN));
  }

  public DataObject show(DataObject connection) throws Exception {
    clearScreen(true, false, true);
    // The list is read once; refresh reads it again.
    if (table == null) {
      createTable();
    } else {
      // A return to the list starts with nothing selected.
      table.undoSelections();
    }

    connection.addUIObject(getHeader());
    connection.addUIObject(getSubHeader());
    connection.addUIObject(searchPanel);
    connection.addUIObject(table);
    connection.addUIObject(fbShow);
    return connection;
  }

  public DataObject refresh(DataObject connection) throws Exception {
    // Dropping the table makes show call createTable, which reads the settings and the queue
    // again.
    table = null;
    return show(connection);
  }

  private void createTable() throws Exception {
    Properties properties = Constants.getProperties();
    // The queue's library and name are read from the settings on every reload, so a changed
    // setting shows at the next refresh.
    library = properties.getProperty(Constants.QUEUE_LIBRARY);
    queue = properties.getProperty(Constants.QUEUE_NAME);

    spooledFiles = new ArrayList();
    AS400Enhanced as400 = login();
    try {
      Iterator it = getSpooledFiles(as400).iterator();
      while (it.hasNext()) {
        spooledFiles.add(getExtendedSpooledFileInfo((SpooledFileInfo) it.next()));
      }
    } finally {
      // Signing off in finally, so a list that cannot be read does not leave the connection open.
      loginHelper.logout();
    }

    table = newTable(spooledFiles);
    table.setSortable(true);
    table.setMultipleSelectable();

    TableHelper.createMenu(table, headerActions, rowActions);
    table.setRowAction(null);

    // The search panel filters on the same columns the table shows.
    searchPanel = table.createSearch(NAMES, NAMES);
    searchPanel.setCSSClass("headerpanel");

    table.reload();
  }

  /**
   * The index data of a spooled file come from its SpooledFileData record when there is one (the
   * key=value form), otherwise from its user-defined data (the positional form).
   */
  private static ExtendedSpooledFileInfo getExtendedSpooledFileInfo(SpooledFileInfo info) throws Exception {
    try {
      // A FinderException means the spooled file has no SpooledFileData record.
      return new ExtendedSpooledFileInfo(info, SpooledFileDataManagerFactory.getInstance().findByPrimaryKey(getKey(info)).getData());
    } catch (FinderException e) {
      return new ExtendedSpooledFileInfo(info);
    }
  }

  private static SpooledFileDataPK getKey(SpooledFileInfo info) {
    SpooledFileDataPK key = new SpooledFileDataPK();
    key.setJobName(info.getJobName());
    key.setUserName(info.getJobUser());
    // The job number text becomes an int, so "000123" becomes 123; text that is not a number
    // throws NumberFormatException.
    key.setJobNumber(Integer.parseInt(info.getJobNumber()));
    key.setSpooledFileNumber(info.getSplfNumber());
    return key;
  }

  private AS400Enhanced login() throws Exception {
    // A non-null message means the sign-on failed; throwing stops the action before any spooled
    // file is touched.
    String message = loginHelper.login();
    if (message != null) {
      throw new Exception(message);
    }
    return loginHelper.getAs400();
  }

  private static TextFile getTextFile(ExtendedSpooledFileInfo info, AS400Enhanced as400) throws Exception {
    // The same keys as the mail of SpooledFileHandler, with false as the last argument; the result
    // is null when there is no matching text.
    return TextFile.getTextFile(SpooledFileHandler.valueOf(info.getCompanyId()), info.getDocumentType(), SpooledFileHandler.valueOf(info.getLanguage()),
        SpooledFileHandler.valueOf(info.getReminderNumber()), as400, false);
  }

  private static String getFileName(ExtendedSpooledFileInfo info) {
    SpooledFileInfo sfi = info.getSpooledFileInfo();
    // Spooled file "QPRINT", job number "123456", number 3 give "QPRINT_123456_3".
    return sfi.getSpoolfileName().trim() + "_" + sfi.getJobNumber().trim() + "_" + sfi.getSplfNumber();
  }

  /**
   * Download of the first selected spooled file as PDF, made as the handler makes it.
   */
  public DataObject savePdfOptions(DataObject connection) throws Exception {
    files = TableHelper.getSelectedItems(table, connection);
    // No selection returns the screen unchanged; only the first selected row is converted.
    if (files.length == 0) {
      return connection;
    }
    ExtendedSpooledFileInfo info = (ExtendedSpooledFileInfo) files[0];
    byte[] pdf;
    AS400Enhanced as400 = login();
    try {
      pdf = SpooledFileHandler.getPdf(info, as400);
    } finally {
      loginHelper.logout();
    }
    BinaryObject binaryObject = new BinaryObject(pdf, "application/pdf", connection);
    binaryObject.openSaveAsDialog(getFileName(info) + Constants.PDF);
    return binaryObject;
  }

  public DataObject saveAsText(DataObject connection) throws Exception {
    files = TableHelper.getSelectedItems(table, connection);
    if (files.length == 0) {
      return connection;
    }
    ExtendedSpooledFileInfo info = (ExtendedSpooledFileInfo) files[0];
    String text;
    AS400Enhanced as400 = login();
    try {
      text = SpooledFileConverter.getText(as400, info.getSpooledFileInfo());
    } finally {
      loginHelper.logout();
    }
    // getBytes without a charset uses the platform's default encoding.
    BinaryObject binaryObject = new BinaryObject(text.getBytes(), "text/plain", connection);
    binaryObject.openSaveAsDialog(getFileName(info) + Constants.TXT);
    return binaryObject;
  }

  /**
   * Checks the index data the handler needs: a document type, a document date and, when it is to
   * be mailed, a mail text.
   */
  public DataObject validate(DataObject connection) throws Exception {
    files = TableHelper.getSelectedItems(table, connection);
    if (files.length == 0) {
      return connection;
    }
    // Read once, so every row is checked against the same setting.
    boolean automail = "true".equalsIgnoreCase(Constants.getProperties().getProperty(Constants.AUTOMAIL));
    AS400Enhanced as400 = login();
    try {
      for (int i = 0; i < files.length; i++) {
        ExtendedSpooledFileInfo info = (ExtendedSpooledFileInfo) files[i];
        String error = null;
        // The first failing check gives the message; the mail text is only checked when the
        // handler would mail, that is with automail on and a mail address present.
        if (SpooledFileHandler.valueOf(info.getDocumentType()).length() == 0) {
          error = "validate_no_documenttype";
        } else if (info.getDocumentDate() == null) {
          error = "validate_no_documentdate";
        } else if (automail && SpooledFileHandler.valueOf(info.getMailTo()).trim().length() > 0 && getTextFile(info, as400) == null) {
          error = "validate_no_mailtext";
        }
        if (error == null) {
          // One message per selected row, each starting with its file name.
          connection.addUIObject(new Message(getFileName(info) + " " + connection.translate("validate_ok", connection.getLocale())));
        } else {
          connection.addUIObject(new Message(getFileName(info) + " " + connection.translate(error, connection.getLocale()), "error"));
        }
      }
    } finally {
      loginHelper.logout();
    }
    return connection;
  }

  /**
   * The selected spooled files joined into one PDF.
   */
  public DataObject print(DataObject connection) throws Exception {
    files = TableHelper.getSelectedItems(table, connection);
    if (files.length == 0) {
      return connection;
    }
    // Selections are cleared first; the PDFs are made and joined in the order of the selection.
    table.undoSelections();
    byte[][] bytes = new byte[files.length][];
    AS400Enhanced as400 = login();
    try {
      for (int i = 0; i < files.length; i++) {
        bytes[i] = SpooledFileHandler.getPdf((ExtendedSpooledFileInfo) files[i], as400);
      }
    } finally {
      loginHelper.logout();
    }
    BinaryObject binaryObject = new BinaryObject(SpooledFileConverter.concatenatePdfs(bytes), "application/pdf", connection);
    binaryObject.noSaveAsDialog();
    return binaryObject;
  }

  /**
   * Mail window with the selected spooled files as PDF attachments, addressed and worded after the
   * first one: its address and the subject and text of its mail text.
   */
  public DataObject saveMailOptions(DataObject connection) throws Exception {
    files = TableHelper.getSelectedItems(table, connection);
    if (files.length == 0) {
      return connection;
    }
    ExtendedSpooledFileInfo first = (ExtendedSpooledFileInfo) files[0];
    Attachment[] attachments = new Attachment[files.length];
    String subject = "";
    String body = "";
    AS400Enhanced as400 = login();
    try {
      for (int i = 0; i < files.length; i++) {
        ExtendedSpooledFileInfo info = (ExtendedSpooledFileInfo) files[i];
        String name = getFileName(info) + Constants.PDF;
        // A name from the spooled file's data takes the place of the default file name.
        if (SpooledFileHandler.valueOf(info.getAttachmentName()).length() > 0) {
          name = info.getAttachmentName();
        }
        attachments[i] = new Attachment(name, "application/pdf", SpooledFileHandler.getPdf(info, as400));
      }
      // Only the first file's mail text is looked up, while every file gives an attachment.
      if (SpooledFileHandler.valueOf(first.getDocumentType()).length() > 0) {
        TextFile textFile = getTextFile(first, as400);
        if (textFile != null) {
          subject = textFile.getSubject();
          body = textFile.getBody();
        }
      }
    } finally {
      loginHelper.logout();
    }
    // The subject from the spooled file's data wins over the mail text; this needs no connection,
    // so it comes after signing off.
    if (SpooledFileHandler.valueOf(first.getSubject()).length() > 0) {
      subject = first.getSubject();
    }
    // Sender and receiver are those of the first file only.
    EmailWindow emailWindow = new EmailWindow(SpooledFileHandler.valueOf(first.getMailFrom()), SpooledFileHandler.valueOf(first.getMailTo()), true, false, subject, attachments, body) {
      private static final long serialVersionUID = 2218305613961548011L;
      @Override
      public MailHelper getMailHelper() {
        try {
          // The MailHelper is made when the window asks for it, from the mail server and port
          // settings of that moment; if that throws, null is returned.
          return new MailHelper(Constants.getMailServer(), "" + Constants.getMailPort());
        } catch (Exception e) {
          Log.debug("MailHelper problem - check mailserver/port settings");
          return null;
        }
      }
    };
    connection.addUIObject(emailWindow);
    return connection;
  }

  public DataObject confirmDelete(DataObject connection) throws Exception {
    files = TableHelper.getSelectedItems(table, connection);
    if (files.length == 0) {
      return connection;
    }
    // The confirmation screen replaces the list; its delete action, from fbDelete, reads the files
    // stored above.
    clearScreen(true, false, true);
    connection.addUIObject(new Header("Title.DeleteSpooledFiles", "screen_name"));
    // The confirmation table gets a copy of the selection, and it has no menu or search panel.
    CollectionTable confirmationTable = newTable(new ArrayList(Arrays.asList(files)));
    confirmationTable.reload();
    connection.addUIObject(confirmationTable);
    connection.addUIObject(fbDelete);
    return connection;
  }

  private CollectionTable newTable(Collection rows) {
    CollectionTable table = new CollectionTable(ExtendedSpooledFileInfo.class, rows, Constants.NUMBEROFTABLEROWS);
    // The table is named after the subclass, so each queue screen has its own table name.
    table.setName(getClass().getName());
    table.setIgnoreContext(Boolean.TRUE);
    table.setColumnNames(NAMES);
    table.setColumnLabels(NAMES);
    table.setColumnSizes(SIZES);
    table.setDisplayTransformers(TRANSFORMERS);
    return table;
  }

  public DataObject confirmDeleteAll(DataObject connection) throws Exception {
    // Kept in a field so deleteAll can take the dialog off the screen.
    confirm = new Dialog(new Message("remove_all?", "confirm"), new Action("", this, "deleteAll"));
    connection.addUIObject(confirm);
    return connection;
  }

  /**
   * Deletes every spooled file of the list as last read, when the dialog is answered with yes.
   */
  public DataObject deleteAll(DataObject connection) throws Exception {
    // The dialog is removed whatever the answer.
    connection.getScreen().removeUIObject(confirm, false);
    if ("true".equals(connection.getDialogAnswer())) {
      // Every row of the last read, not the selection.
      files = spooledFiles.toArray();
      return delete(connection);
    }
    return connection;
  }

  /**
   * Deletes the spooled files in files, then their SpooledFileData records.
   */
  public DataObject delete(DataObject connection) throws Exception {
    // A new collection on each call, so only the records of this delete reach
    // deleteSpooledFileData.
    dataCollection = new ArrayList();
    AS400Enhanced as400 = login();
    try {
      for (int i = 0; i < files.length; i++) {
        SpooledFileInfo info = ((ExtendedSpooledFileInfo) files[i]).getSpooledFileInfo();
        // A delete that throws ends the loop: earlier files stay deleted, the finally block signs
        // off, and deleteSpooledFileData is not called.
        new SpooledFile(as400, info.getSpoolfileName(), info.getSplfNumber(), info.getJobName(), info.getJobUser(), info.getJobNumber()).delete();
        Log.info("spooledfile deleted: " + info.getJobNumber() + "/" + info.getJobUser() + "/" + info.getJobName() + "-" + info.getSplfNumber());
        try {
          // The record is looked up by the key of the info held in memory, after its spooled file
          // is gone.
          dataCollection.add(SpooledFileDataManagerFactory.getInstance().findByPrimaryKey(getKey(info)));
        } catch (FinderException e) {
          // no SpooledFileData record
        }
      }
    } finally {
      loginHelper.logout();
    }
    deleteSpooledFileData();
    // refresh reads the queue again, so the deleted files leave the list.
    return refresh(connection);
  }
}
