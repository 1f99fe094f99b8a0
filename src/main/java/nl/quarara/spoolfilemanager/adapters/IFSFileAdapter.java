/*
 * Browses a directory tree of IBM i IFS files through IFSFile, downloads single files and deletes
 * selected ones. home holds the directory being listed; null means the top-level listing. root
 * records the parent of the first directory entered, so back knows when to return to the top. The
 * table is cached in a field and set to null whenever the view should change: on refresh, back,
 * opening a directory and after delete. The next show then rebuilds it from the server using the
 * session's credentials. Deleting takes two steps: confirmDelete stores the selection in files and
 * shows a confirmation list, then delete works through that array.
 */
package nl.quarara.spoolfilemanager.adapters;

import com.ibm.as400.access.IFSFile;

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
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.ReportFile;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.spoolfilemanager.helpers.ReportFileHelper;
import nl.quarara.spoolfilemanager.queries.DocumentLogQuery;
import nl.quarara.util.AS400Enhanced;

public class IFSFileAdapter extends SpoolfileManagerAdapter {
    private static final long serialVersionUID = -5729575928997704830L;
    private static final String NAME = "IFSFileAdapter";
    /**
     * Kept as a field so show can hide it on the top-level listing, where back has no home to go
     * up from.
     */
    private Action back;
    private FloatBar fbShow = new FloatBar();
    private FloatBar fbDelete = new FloatBar();
    /**
     * Gives each row a one-item context menu whose action depends on whether the row is a file or
     * a directory.
     */
    protected TableRowMethod tableRowMethod = new FileRowMethod();
    /**
     * Order matters: FileRowMethod takes index 0 (download) for files and index 1 (open) for
     * directories.
     */
    private Action[] rowActions;
    private Action[] headerActions;
    private CollectionTable table = null;
    private CommonTable.SearchPanel searchPanel;
    private static final String[] NAMES = {"name", "date", "time", "size", "directory"};
    private static final String[] LABELS = {"Label.Name", "Label.Date", "Label.Time", "Label.Size", "Label.Directory"};
    private static final short[] SIZES = {350, 100, 100, 100, 55};
    /**
     * Selection captured by confirmDelete and consumed by delete; the two must run in that order.
     */
    private Object[] files;
    /**
     * Parent path of the first directory opened. Once set, it never changes for the life of this
     * adapter.
     */
    private String root;
    private ReportFile home;

    public IFSFileAdapter(DataObject object) throws Exception {
        super(object);
        setSingleton(true);
        
        back = new Action("Button.Back",this, "back");
        Action refresh = new Action("Button.Refresh", this, "refresh");
        Action confirmDelete = new Action("Button.Delete", this, "confirmDelete"); 
        Action selectAll = new Action("Button.SelectAll", this, "selectAll");
        fbShow.addAction(back);
        fbShow.addAction(refresh);
        fbShow.addAction(confirmDelete);
        fbShow.addAction(selectAll);
        Action finish = new Action("Button.Exit", this, "finish");
        fbShow.addAction(finish);

        Action download = new Action("Button.Download", this, "download");
        download.setIsDownloadAction(true);
        // Open calls the same download method, which navigates into directories and streams files,
        // so one handler serves both.
        Action open = new Action("Button.Open", this, "download"); 
        rowActions = new Action[]{download, open, confirmDelete};
        headerActions = new Action[]{refresh, selectAll};
        Action deleteOK = new Action("Button.OK", this, "delete");
        fbDelete.addAction(deleteOK);
        // Back on the confirmation page calls show with the cached browsing table intact, so the
        // listing is not reloaded.
        fbDelete.addAction(new Action("Button.Back", this, "show"));
    }

    public DataObject show(DataObject object) throws Exception {
        clearScreen(true, false, true);
        Header header;
		if (home != null) {
			// Inside a directory, the translated title gets the directory name appended; the help
			// id stays on the base title key.
			header = new Header(object.translate("Title.IFSFiles", object.getLocale()) + " - " + home.getName(), "screen_name");
			header.setHelpId("Title.IFSFiles");
		}
		else {
			header = new Header("Title.IFSFiles", "screen_name");
		}
		object.addUIObject(header);
		// The cached table is reused; a rebuild happens only after something has set the field to
		// null.
		if (table == null) createTable();
		object.addUIObject(searchPanel);
		object.addUIObject(table);
		// Back is hidden at the top level because back() dereferences home, which is null there.
		back.setHidden(home == null);
		object.addUIObject(fbShow);
        return object;
    }

    @SuppressWarnings("unchecked")
	private void createTable() throws Exception {
    	// At the top level, file stays null and is passed to ReportFileHelper.getFiles as is.
    	IFSFile file = null;
    	if (home != null) {
    		file = home.getIFSFile();
    	}
        String system = (String) getSessionAttribute("as400");
        String user = (String) getSessionAttribute("user");
        String password = (String) getSessionAttribute("password");
		// Credentials come from session attributes on every rebuild, so a refresh lists the
		// directory under the current login.
		table = new CollectionTable(ReportFile.class, ReportFileHelper.getFiles(system, user, password, file), Constants.NUMBEROFTABLEROWS);
		table.setName(NAME);
        table.setColumnNames(NAMES);
        table.setColumnLabels(LABELS);
        // Sorted by NAMES[1], the date column, newest first because of setDescending.
        table.orderByColumn(NAMES[1]);
        table.setDescending(true);
        table.setColumnSizes(SIZES);
        table.setSortable(true);
    	table.setMultipleSelectable();
   		TableHelper.createMenu(table, headerActions, rowActions, tableRowMethod);
   		searchPanel = table.createSearch(NAMES, LABELS, true, true, true);
        table.reload();
    }

    public DataObject refresh(DataObject object) throws Exception {
		table = null;
    	return show(object);
    }
   
    public DataObject back(DataObject object) throws Exception {
       	// Example: after opening /data/x, root is /data. From /data/x/y, the parent /data/x
       	// differs from root, so home becomes /data/x. From /data/x, the parent equals root, so
       	// home becomes null and the top listing returns.
       	String parent = home.getIFSFile().getParent();
		if (parent.equals(root)) {
			home = null;
		}
		else {
			String system = (String) getSessionAttribute("as400");
	        String user = (String) getSessionAttribute("user");
	        String password = (String) getSessionAttribute("password");
	        // A short login builds an IFSFile for the parent path and logs out again once the
	        // ReportFile wraps it.
	        LoginHelper loginHelper = new LoginHelper(system, user, password);
	        loginHelper.login();
	        AS400Enhanced as400 = loginHelper.getAs400();
			home = new ReportFile(new IFSFile(as400, parent));
			loginHelper.logout();
		}
		// Cleared so show lists the new home instead of the old directory.
		table = null;
    	return show(object);
    }

    public DataObject download(DataObject object) throws Exception {
        ReportFile reportFile = (ReportFile) TableHelper.getSelectedItem(object);
        Action action = object.getExecutedActionObject();
        if (reportFile.getIFSFile().isDirectory()) {
        	home = reportFile;
        	// Set only on the first descent, so root stays the top-level parent however deep the
        	// user goes.
        	if (root == null) root = home.getIFSFile().getParent();
        	// The executed action is flagged as not a download, so the client treats the redrawn
        	// directory screen as a normal page rather than a file.
        	action.setIsDownloadAction(false);
            table = null;
        	return show(object);
        }
        else {
        	action.setIsDownloadAction(true);
            // The whole file is read into memory and sent as text/plain, whatever its type, with a
            // save-as dialog named after the file.
            BinaryObject bobj = new BinaryObject(ReportFileHelper.getBytes(reportFile.getIFSFile()), "text/plain" , object);
            bobj.openSaveAsDialog(reportFile.getName());  
            return bobj;
        }
    }

    public DataObject selectAll(DataObject object) throws Exception {
        TableHelper.selectAllRows(table, object);
        return object;
    }

    public DataObject confirmDelete(DataObject object) throws Exception {
    	// Taken from the cached table; any rows the user ticked there become the files to delete.
    	files = TableHelper.getSelectedItems(table, object);
        clearScreen(true, false, true);
        object.addUIObject(new Header("Title.DeleteIFSFiles", "screen_name"));
        object.addUIObject(createConfirmationTable());
        object.addUIObject(fbDelete);
        return object;
    }

    @SuppressWarnings("unchecked")
	private CollectionTable createConfirmationTable() throws Exception {
        // The selected array is copied into a list because CollectionTable is built from a
        // collection here.
        ArrayList list = new ArrayList(files.length);
        for (int i = 0; i < files.length; i++) {
            list.add(files[i]);
        }
        // A separate local table: the cached browsing table is left as it is in case the user goes
        // back.
        CollectionTable table = new CollectionTable(ReportFile.class, list, Constants.NUMBEROFTABLEROWS);
        table.setName(NAME);
        table.setColumnNames(NAMES);
        table.setColumnLabels(LABELS);
        table.orderByColumn(NAMES[0]);
        table.setColumnSizes(SIZES);
        table.setSortable(true);
        table.reload();
        return table;
    }

    public DataObject delete(DataObject object) throws Exception {
    	DocumentLogQuery documentLogQuery = new DocumentLogQuery("");
        for (int i = 0; i < files.length; i++) {
            ReportFile reportFile = (ReportFile)files[i];
            // A file whose path is still referenced in the document log is skipped with an error
            // message. Otherwise a false return from IFSFile.delete adds a deletion_failed
            // message, and the loop moves on to the next file.
            if (documentLogQuery.isUrlUsed(reportFile.getIFSFile().getPath())) {
                object.addUIObject(new Message(reportFile.getName() + " " + object.translate("file_in_use", object.getLocale()), "error"));
            } else if (!reportFile.getIFSFile().delete()) {
                object.addUIObject(new Message(reportFile.getName() + " " + object.translate("deletion_failed", object.getLocale()), "error"));
            }
        }
        // Messages added in the loop stay on the object, and show then displays them above the
        // rebuilt listing.
        table = null;
        return show(object);
    }

	public String getDescription() {
		return translate(getShortDescription());
	}

	public String getShortDescription() {
		return "IFSFiles";
	}



	private class FileRowMethod implements TableRowMethod, Serializable {
		private static final long serialVersionUID = 4821774780266385966L;

		public void postprocesCreatedRow(TableRow row, ContextAction[] rowActions) throws Exception {
			ReportFile reportFile = (ReportFile)row.getObject();
			// directories get the open action, files the download action
			int i = 0;
			// i picks the action: 0 (download) for a file, 1 (open) for a directory.
			if (reportFile.getIFSFile().isDirectory()) i = 1; 
    		ContextMenu menu = new ContextMenu();
    		ContextAction rowAction = new ContextAction(rowActions[i].getName());
    		rowAction.setAdapter(rowActions[i].getPageid());
    		rowAction.setMethod(rowActions[i].getMethod());
    		// Only the file action is marked as a download, so opening a directory comes back as a
    		// normal page.
    		if (i == 0) rowAction.setIsDownloadAction(true);
    		menu.addContextMenuItem(rowAction);
    		row.setContextMenu(menu);
		}

	}
	
}
