/*
 * Screen for working with the spooled files of a single output queue, named by the inherited
 * library and queue fields. It fills MainAdapter's hooks: the initialize hook adds the buttons and
 * menus, the two header methods add a title and an active/inactive line, and getSpooledFiles reads
 * the list through SpooledFileConverter. It also releases selected files and starts or stops the
 * background output queue handler. The Start/Stop label follows
 * Deamon.isOutputQueueHandlerActive() and is set again on each refresh, because the handler's
 * state can change between screens.
 */
package nl.quarara.spoolfilemanager.adapters;

import com.ibm.as400.access.SpooledFile;

import java.util.Collection;
import java.util.Iterator;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.helpers.TableHelper;
import nl.quarara.esp.servlet.ESPTranslationContext;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.jeelog.Log;
import nl.quarara.spoolfilemanager.ExtendedSpooledFileInfo;
import nl.quarara.spoolfilemanager.db.SpooledFileData;
import nl.quarara.spoolfilemanager.deamons.Deamon;
import nl.quarara.spoolfilemanager.deamons.OutputQueueHandler;
import nl.quarara.spoolfilemanager.helpers.DBPropertiesHelper;
import nl.quarara.util.AS400Enhanced;
import nl.quarara.util.SpooledFileConverter;
import nl.quarara.util.SpooledFileInfo;

public class OutputQueueAdapter extends MainAdapter {
  private static final long serialVersionUID = 8852471629370762185L;

  private Action startStop;

  public OutputQueueAdapter(DataObject connection) throws Exception {
    super(connection);
  }

  /*
   * (non-Javadoc)
   * @see
   * nl.quarara.spoolfilemanager.adapters.MainAdapter#initialize(DataObject obj)
   * throws Exception
   */
  protected void initialize(DataObject connection) throws Exception {
    // create FloatBar and Actions
    Action refresh = new Action("refresh", this, "refresh").setIcon("arrow_refresh.png");
    fbShow.addAction(refresh);

    fbShow.addAction(new Action("Button.Mail", this, "saveMailOptions").setIcon("email.png"));

    Action print = new Action("Button.Print", this, "print").setIcon("printer.png");
    print.setIsDownloadAction(true);
    fbShow.addAction(print);

    Action release = new Action("Button.Release", this, "release");
    Action delete = new Action("delete", this, "confirmDelete").setIcon("delete.png");
    fbShow.addAction(release);
    fbShow.addAction(delete);
    fbShow.addAction(new Action("deleteAll", this, "confirmDeleteAll"));

    // The label shows the action that is possible now: Stop while the handler runs, Start
    // otherwise.
    startStop = new Action("startStop", this, "startStopHandler");
    if (Deamon.isOutputQueueHandlerActive()) {
      startStop.setLabel("Button.Stop");
    } else {
      startStop.setLabel("Button.Start");
    }
    fbShow.addAction(startStop);

    // Exit is offered only when this adapter is not the main one.
    if (!isMain(connection)) {
      fbShow.addAction(new Action("Button.Exit", this, "finish"));
    }

    headerActions = new Action[] { refresh };

    Action saveAsPdf = new Action("saveAsPdf", this, "savePdfOptions").setIcon("page_white_acrobat.png");
    saveAsPdf.setIsDownloadAction(true);
    Action saveAsText = new Action("saveAsText", this, "saveAsText").setIcon("disk.png");
    Action validate = new Action("validate", this, "validate").setIcon("page_white_check.png");
    saveAsText.setIsDownloadAction(true);

    // release and delete are the same Action objects as on the button bar, so both places call the
    // same methods.
    rowActions = new Action[] { saveAsPdf, saveAsText, validate, release, delete };

    // fbDelete: delete
    fbDelete.addAction(new Action("OK", this, "delete"));
    fbDelete.addAction(new Action("Button.Back", this, "show"));
  }

  /*
   * (non-Javadoc)
   * @see nl.quarara.spoolfilemanager.adapters.MainAdapter#getHeader() throws
   * Exception
   */
  protected Header getHeader() throws Exception {
    String label = "work_with_outputqueue";
    // For library QGPL and queue PRT01 the title reads as the translated label followed by "
    // QGPL/PRT01".
    Header header = new Header(ESPTranslationContext.getTranslationHelper().translate(label) + " " + library + "/" + queue, "screen_name", null);
    header.setHelpId(label);
    return header;
  }

  /*
   * (non-Javadoc)
   * @see nl.quarara.spoolfilemanager.adapters.MainAdapter#getSubHeader() throws
   * Exception
   */
  protected Header getSubHeader() throws Exception {
    String label;
    if (Deamon.isOutputQueueHandlerActive()) {
      label = "active";
    } else {
      label = "inactive";
    }

    return new Header(ESPTranslationContext.getTranslationHelper().translate(label), "sub_screen_name", null);
  }

  public DataObject refresh(DataObject connection) throws Exception {
    if (Deamon.isOutputQueueHandlerActive()) {
      startStop.setLabel("Button.Stop");
    } else {
      startStop.setLabel("Button.Start");
    }

    return super.refresh(connection);
  }

  public DataObject release(DataObject connection) throws Exception {
    // The selection is kept in the inherited files field; with nothing selected the screen returns
    // unchanged, without logging in.
    files = TableHelper.getSelectedItems(table, connection);
    if (files.length == 0) {
      // selected nothing
      return connection;
    }

    // login runs outside the try, so a failed login skips the logout in finally.
    loginHelper.login();

    AS400Enhanced as400 = loginHelper.getAs400();
    try {
      for (int i = 0; i < files.length; i++) {
        ExtendedSpooledFileInfo fileInfo = (ExtendedSpooledFileInfo) files[i];
        SpooledFileInfo info = fileInfo.getSpooledFileInfo();
        SpooledFile splF = new SpooledFile(as400, info.getSpoolfileName(), info.getSplfNumber(), info.getJobName(), info.getJobUser(), info.getJobNumber());

        // A file not in state "HLD" is first held at once. Every selected file then gets a release
        // call, whatever its starting state.
        if (!info.getState().equals("HLD")) {
          splF.hold("*IMMED");
          Log.info("spooledfile is held");
        }
        splF.release();
        Log.info("spooledfile is released");
      }
    } finally {
      // An exception during hold or release still logs out.
      loginHelper.logout();
    }
    return refresh(connection);
  }

  public DataObject startStopHandler(DataObject connection) throws Exception {
    OutputQueueHandler outQHandler = Deamon.getOutputQueueHandler();
    // With no handler object, the whole Deamon is restarted, but only if database properties are
    // set; otherwise the error goes to the caller. An existing handler is just toggled.
    if (outQHandler == null) {
      if (DBPropertiesHelper.dbPropertiesProvided()) {
        Deamon.stop();
        Deamon.start();
      } else {
        throw new Exception("Cannot not start because database configuration not set correctly");
      }
    } else if (outQHandler.isActive()) {
      outQHandler.stop();
    } else {
      outQHandler.start();
    }

    // Waits before refreshing so the label and sub-header can show the handler's new state.
    Thread.sleep(OutputQueueHandler.WAIT_STARTSTOP);

    return refresh(connection);
  }

  /*
   * (non-Javadoc)
   * @see
   * nl.quarara.spoolfilemanager.adapters.MainAdapter#getSpooledFiles(AS400Enhanced
   * as400) throws Exception
   */
  protected Collection getSpooledFiles(AS400Enhanced as400) throws Exception {
    // Both the library and the queue name must be non-empty before the list is read.
    if (library == null || library.length() == 0)
      throw new Exception("missing library");
    if (queue == null || queue.length() == 0)
      throw new Exception("missing queue");

    return SpooledFileConverter.getSpoolFileList(as400, library, queue);
  }

  protected void deleteSpooledFileData() throws Exception {
    // Every element of dataCollection must be a SpooledFileData, or the cast fails partway through
    // and later items stay undeleted.
    Iterator it = dataCollection.iterator();

    while (it.hasNext()) {
      SpooledFileData spooledFileData = (SpooledFileData) it.next();
      spooledFileData.delete();
    }
  }

  public String getDescription() {
    return translate(getShortDescription());
  }

  public String getShortDescription() {
    return "outputqueue";
  }

}
