/*
 * Lists batch jobs and lets the user hold, release or delete the selected ones after a
 * confirmation page. One LoginHelper, built in the constructor from session credentials, is shared
 * by every call: createTable fetches jobs through it and then logs out, and hold, release and
 * delete each log in, work through the jobs array, and log out. Each confirm method stores the
 * current selection in jobs and shows it in a read-only table with a matching button bar, whose OK
 * calls the real operation. After an operation the cached table is cleared, so show reloads job
 * states from the system and shows any messages the helper returned above the list.
 */
package nl.quarara.spoolfilemanager.adapters;

import java.util.ArrayList;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.helpers.TableHelper;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.CollectionTable;
import nl.quarara.esp.uiobjects.CommonTable;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.esp.uiobjects.Message;
import nl.quarara.esp.util.DateTransformer;
import nl.quarara.esp.util.Transformer;
import nl.quarara.spoolfilemanager.BatchJob;
import nl.quarara.spoolfilemanager.BatchJobHelper;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;

public class JobAdapter extends SpoolfileManagerAdapter {
    private static final long serialVersionUID = 995837385434209030L;
    /**
     * The class name, used as this screen's table name and as the adapter id other screens use to
     * navigate here.
     */
    public static final String PAGE = JobAdapter.class.getName();
    /**
     * Method name used by the Back buttons and returned by getDefaultAction.
     */
    public static final String SHOW = "show";
    private FloatBar fbShow = new FloatBar();
    /**
     * One bar per operation: each pairs an OK that runs the operation with shared Back and Exit
     * actions.
     */
    private FloatBar fbHold = new FloatBar();
    private FloatBar fbRelease = new FloatBar();
    private FloatBar fbDelete = new FloatBar();
    private Action[] rowActions;
    private Action[] headerActions;
    private CollectionTable table = null;
	private CommonTable.SearchPanel searchPanel;
    /**
     * NAMES, LABELS, SIZES and TRANSFORMERS are parallel by index, so they must keep the same
     * length and order.
     */
    private static final String[] NAMES = {"number", "name", "jobDate", "jobTime", "scheduleDate", "scheduleTime", "status", "statusInJobQueue", "completionStatus"};
    private static final String[] LABELS = {"Label.Number", "Label.Name", "Label.JobDate", "Label.JobTime", "Label.ScheduleDate", "Label.ScheduleTime", "Label.Status", "Label.QueueStatus", "Label.CompletionStatus"};
    private static final short[] SIZES = {60, 90, 75, 70, 80, 80, 65, 65, 70};
    /**
     * Date transformers sit at indexes 2 and 4, the jobDate and scheduleDate columns; the other
     * columns are displayed as they are.
     */
    private static final Transformer[] TRANSFORMERS = {null, null, new DateTransformer(), null, new DateTransformer(), null, null, null, null};
    /**
     * Selection captured by a confirm method and read by hold, release or delete afterwards.
     */
    private Object[] jobs;
    /**
     * Built once per adapter, so every later login uses the credentials the session held when the
     * adapter was created.
     */
    private LoginHelper loginHelper;
    
    public JobAdapter(DataObject object) throws Exception {
        super(object);
        setSingleton(true);
        String system = (String) getSessionAttribute("as400");
        String user = (String) getSessionAttribute("user");
        String password = (String) getSessionAttribute("password");
        loginHelper = new LoginHelper(system, user, password);
        Action refresh = new Action("Button.Refresh", this, "refresh").setIcon("arrow_refresh.png");
        Action confirmHold = new Action("Button.Hold", this, "confirmHold");
        Action confirmRelease = new Action("Button.Release", this, "confirmRelease");
        Action confirmDelete = new Action("Button.Delete", this, "confirmDelete").setIcon("delete.png");
        // Navigates to MessageQueueAdapter's show instead of calling a method on this adapter.
        Action messages = new Action("Button.MessageQueue").setAdapter(MessageQueueAdapter.PAGE).setMethod("show");
        fbShow.addAction(refresh);
        fbShow.addAction(confirmHold);
        fbShow.addAction(confirmRelease);
        fbShow.addAction(confirmDelete);
        fbShow.addAction(messages);
        Action finish = new Action("Button.Exit", this, "finish");
        fbShow.addAction(finish);
        // Every row action opens a confirmation page; none acts on a job directly.
        rowActions = new Action[]{confirmHold, confirmRelease, confirmDelete};
        headerActions = new Action[]{refresh};
        fbHold.addAction(new Action("Button.OK", this, "hold"));
        // A single Back instance is shared by all three bars and returns to show.
        Action back = new Action("Button.Back", this, SHOW).setIcon("arrow_left.png");
        fbHold.addAction(back);
        fbHold.addAction(finish);
        fbRelease.addAction(new Action("Button.OK", this, "release").setIcon("tick.png"));
        fbRelease.addAction(back);
        fbRelease.addAction(finish);
        fbDelete.addAction(new Action("Button.OK", this, "delete").setIcon("tick.png"));
        fbDelete.addAction(back);
        fbDelete.addAction(finish);
    }

    public DataObject show(DataObject object) throws Exception {
        clearScreen(true, false, true);
    	object.addUIObject(new Header("Title.Jobs", "screen_name"));
    	if (table == null) {
			createTable();
    	} else {
    		// A reused table has its selections cleared, so going back from a confirmation page
    		// does not keep the old ticks.
    		table.undoSelections();
    	}
    	object.addUIObject(searchPanel);
    	object.addUIObject(table);
        object.addUIObject(fbShow);
        return object;
    }

    private void createTable() throws Exception {
		table = new CollectionTable(BatchJob.class, BatchJobHelper.getBatchJobs(loginHelper), Constants.NUMBEROFTABLEROWS);
		// Logs out right after the fetch, so no session stays open between requests.
		loginHelper.logout();
		table.setName(PAGE);
		table.setIgnoreContext(Boolean.TRUE);
        table.setColumnNames(NAMES);
        table.setColumnLabels(LABELS);
        // Sorted by job number, highest first.
        table.orderByColumn(NAMES[0]);
        table.setDescending(true);
        table.setColumnSizes(SIZES);
        table.setDisplayTransformers(TRANSFORMERS);
        table.setSortable(true);
    	table.setMultipleSelectable();
   		TableHelper.createMenu(table, headerActions, rowActions);
   		table.setRowAction(null);
   		searchPanel = table.createSearch(NAMES, LABELS, true, true, true);
   		searchPanel.setCSSClass("headerpanel");
        table.reload();
    }

    public DataObject refresh(DataObject object) throws Exception {
		table = null;
    	return show(object);
    }

    public DataObject confirmHold(DataObject object) throws Exception {
    	// Whatever is ticked in the cached table becomes the target of the Hold OK button.
    	jobs = TableHelper.getSelectedItems(table, object);
        clearScreen(true, false, true);
        object.addUIObject(new Header("Title.HoldJobs", "screen_name"));
        object.addUIObject(createConfirmationTable());
        object.addUIObject(fbHold);
        return object;
    }

    public DataObject confirmRelease(DataObject object) throws Exception {
    	jobs = TableHelper.getSelectedItems(table, object);
        clearScreen(true, false, true);
        object.addUIObject(new Header("Title.ReleaseJobs", "screen_name"));
        object.addUIObject(createConfirmationTable());
        object.addUIObject(fbRelease);
        return object;
    }

    public DataObject confirmDelete(DataObject object) throws Exception {
    	jobs = TableHelper.getSelectedItems(table, object);
        clearScreen(true, false, true);
        object.addUIObject(new Header("Title.DeleteJobs", "screen_name"));
        object.addUIObject(createConfirmationTable());
        object.addUIObject(fbDelete);
        return object;
    }

    @SuppressWarnings("unchecked")
	private CollectionTable createConfirmationTable() throws Exception {
        // The selection is copied into a list for a separate confirmation table; the cached main
        // table is left unchanged.
        ArrayList list = new ArrayList(jobs.length);
        for (int i = 0; i < jobs.length; i++) {
            list.add(jobs[i]);
        }
        CollectionTable table = new CollectionTable(BatchJob.class, list, Constants.NUMBEROFTABLEROWS);
        table.setName(PAGE);
        table.setIgnoreContext(Boolean.TRUE);
        table.setColumnNames(NAMES);
        table.setColumnLabels(LABELS);
        table.orderByColumn(NAMES[0]);
        table.setColumnSizes(SIZES);
        table.setDisplayTransformers(TRANSFORMERS);
        table.setSortable(true);
        table.reload();
        return table;
    }

    public DataObject hold(DataObject object) throws Exception {
    	// One login covers the whole batch. Null entries are skipped, and each non-null helper
    	// result becomes a screen message; for example, three jobs with one failure give one
    	// message above the reloaded list.
    	loginHelper.login();
        for (int i = 0; i < jobs.length; i++) {
        		BatchJob batchJob = (BatchJob)jobs[i];
        		if (batchJob != null) {
        			String message = BatchJobHelper.holdJob(loginHelper, batchJob);
        			if (message != null) {
        				object.addUIObject(new Message(message));
        			}
        		}
        }
        loginHelper.logout();
        // Cleared so show fetches fresh job statuses after the change.
        table = null;
        return show(object);
    }

    public DataObject release(DataObject object) throws Exception {
    	// Same flow as hold: one login, each non-null job released, helper messages shown, then
    	// logout and reload.
    	loginHelper.login();
        for (int i = 0; i < jobs.length; i++) {
        	BatchJob batchJob = (BatchJob)jobs[i];
    		if (batchJob != null) {
    			String message = BatchJobHelper.releaseJob(loginHelper, batchJob);
    			if (message != null) {
    				object.addUIObject(new Message(message));
    			}
    		}
        }
        loginHelper.logout();
        table = null;
        return show(object);
    }

    public DataObject delete(DataObject object) throws Exception {
    	// Same flow as hold, using deleteJob; the rebuilt list reflects whatever the system
    	// returns after the deletions.
    	loginHelper.login();
        for (int i = 0; i < jobs.length; i++) {
        	BatchJob batchJob = (BatchJob)jobs[i];
    		if (batchJob != null) {
    			String message = BatchJobHelper.deleteJob(loginHelper, batchJob);
    			if (message != null) {
    				object.addUIObject(new Message(message));
    			}
    		}
        }
        loginHelper.logout();
        table = null;
        return show(object);
    }

	public String getDescription() {
		return translate(getShortDescription());
	}

	public String getShortDescription() {
		return "Process.Jobs";
	}

	/**
	 * show is the entry method when this adapter is opened without a named action.
	 */
	public String getDefaultAction() {
		return SHOW;
	}

}
