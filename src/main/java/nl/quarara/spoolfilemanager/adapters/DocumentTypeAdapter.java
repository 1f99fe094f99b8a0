/*
 * Maintains document-type records on one screen. show lists DocType rows in a sortable, searchable
 * table with Add and Exit buttons and an edit/delete menu on each row. add and edit open the same
 * kind of popup window, reuse the two shared Field objects, and set the add flag. save reads that
 * flag to either create a record or change the DocType that edit loaded. Each successful save and
 * each delete ends by calling show, which rebuilds the table so the change appears.
 */
package nl.quarara.spoolfilemanager.adapters;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.helpers.TableHelper;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.CommonTable;
import nl.quarara.esp.uiobjects.Field;
import nl.quarara.esp.uiobjects.FieldGroup;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.esp.uiobjects.Message;
import nl.quarara.esp.uiobjects.ODBTable;
import nl.quarara.esp.uiobjects.UserMessageException;
import nl.quarara.esp.uiobjects.Window;
import nl.quarara.jsql.exception.FinderException;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.db.DocType;
import nl.quarara.spoolfilemanager.db.DocTypeDataBean;
import nl.quarara.spoolfilemanager.db.DocTypeManagerFactory;
import nl.quarara.spoolfilemanager.queries.DocTypeQuery;

public class DocumentTypeAdapter extends SpoolfileManagerAdapter {
    private static final long serialVersionUID = -2771801313979719229L;
    /**
     * When non-null, show displays this text instead of the table and then destroys the adapter.
     */
    private String message;
    /**
     * Record loaded by edit or delete; in edit mode, save writes the new description onto this
     * object.
     */
    private DocType docType;
    private ODBTable table = null;
	private CommonTable.SearchPanel searchPanel;
    private FloatBar fbShow = new FloatBar();
    /**
     * NAMES, LABELS, DISPLAY and SIZES are parallel by column index, so entry i of each describes
     * the same column: doctype is 100 wide and doctypedescription is 280.
     */
    private static final String[] NAMES = {"doctype","doctypedescription"};
    private static final String[] LABELS = {"doctype", "doctypedescription"};
    private static final String[] DISPLAY = {"doctype", "doctypedescription"};
    private static final short[] SIZES = {100, 280};
    private Window window;
    /**
     * Shared by the add and edit windows, and save reads their values, so each window must first
     * reset or load them.
     */
    private Field docTypeFld = new Field("doctype");
    private Field docTypeDescFld = new Field("doctypedescription");
    /**
     * Set to true by add and false by edit; save branches on it, so save is only meaningful after
     * one of them has run.
     */
    private boolean add;
    
    public DocumentTypeAdapter(DataObject dataObject) throws Exception {
        super(dataObject);
        setSingleton(true);
        initialize();
    }

    private void initialize() throws Exception {
        fbShow.addAction(new Action("Button.Add", this, "add"));
        fbShow.addAction(new Action("Button.Exit", this, "finish"));
    }

    public DataObject show(DataObject object) throws Exception {
        clearScreen(true, false, true);
        if (message != null) {
            object.addUIObject(new Message(message));
            object.getScreen().setScreenContentModified();
            destroyAdapter(object);
            return object;
        }
        object.addUIObject(new Header("DocumentType", "screen_name"));

        // Runs on every show, so the query runs again and the rows reflect the latest save or
        // delete.
        createTable();

        object.addUIObject(searchPanel);
        object.addUIObject(table);
        object.addUIObject(fbShow);
        
        return object;
    }

    private void createTable() throws Exception {
        table = new ODBTable(DocType.class, new DocTypeQuery(), new String[]{"doctype"}, Constants.NUMBEROFTABLEROWS);
        table.setName("DocumentType");
        table.setColumnNames(NAMES);
        table.setColumnLabels(LABELS);
        table.setColumnsToDisplay(DISPLAY);
        table.setColumnSizes(SIZES);
        table.setSortable(true);
        table.orderByColumn("doctype");
        table.setDescending(true);
    
        table.setMultipleSelect(true);
        // No header actions are passed (null); each row gets edit and delete, and those call the
        // methods of the same names on this adapter.
        TableHelper.createMenu(table, null, new Action[] {new Action("edit", this, "edit"), new Action("delete", this, "delete")});
        searchPanel = table.createSearchWithFilterPanel(NAMES, LABELS, NAMES, LABELS, true);
        table.reload();
    }

    public DataObject add(DataObject object) throws Exception {
        add = true;
        window = new Window();
        window.setLabel("DocumentType");
        FieldGroup fg = new FieldGroup("", 100, 400);
        fg.forceBorder(true);

        // Clears both fields and makes the key editable so a new doctype can be typed; edit leaves
        // the key read-only.
        docTypeFld.setValue();
        docTypeFld.setReadonly(false);
        fg.add(docTypeFld);

        docTypeDescFld.setValue();
        fg.add(docTypeDescFld);
        
        window.add(fg);
        Action ok = new Action("OK", this, "save");
        // With validation on, OK submits to save only after the fields pass validation.
        ok.setValidationEnabled(true);
        ok.setDefault(true);
        window.add(ok);
        object.addUIObject(window);
        return object;
    }

    public DataObject save(DataObject object) throws Exception {
        if (add) {
            try {
                // The lookup is an existence test. If it returns, the key is taken: the field is
                // marked invalid and UserMessageException aborts the save, leaving the window
                // open. Only when it throws FinderException is the record created.
                DocTypeManagerFactory.getInstance().findByPrimaryKey(docTypeFld.getValue());
                docTypeFld.setInvalidTag();
                throw new UserMessageException("doctype_already_exists");
            }
            catch (FinderException e) {
                DocTypeManagerFactory.getInstance().create(new DocTypeDataBean(docTypeFld.getValue(),docTypeDescFld.getValue()));
            }
        } else {
            // Edit path: only the description changes, because the key field is read-only while
            // editing.
            docType.setDoctypedescription(docTypeDescFld.getValue());
        }
        // The window is closed before show rebuilds the screen, so the popup does not stay over
        // the refreshed list.
        window.closeWindow(object);
        return show(object);
    }


    public DataObject edit(DataObject object) throws Exception {
        add = false;
        window = new Window();
        window.setLabel("DocumentType");
        docType = (DocType) TableHelper.getSelectedItem(object);
        FieldGroup fg = new FieldGroup("", 100, 400);
        fg.forceBorder(true);

        docTypeFld.setValue(docType.getDoctype());
        docTypeFld.setReadonly(true);
        fg.add(docTypeFld);
        docTypeDescFld.setValue(docType.getDoctypedescription());
        fg.add(docTypeDescFld);
        
        window.add(fg);
        Action ok = new Action("OK", this, "save");
        ok.setValidationEnabled(true);
        ok.setDefault(true);
        window.add(ok);
        object.addUIObject(window);
        return object;
    }

    public DataObject delete(DataObject object) throws Exception {
        // Uses the item TableHelper reports as selected for this action, then redisplays the list
        // through show.
        docType = (DocType) TableHelper.getSelectedItem(object);
        docType.delete();
        return show(object);
    }

    public String getShortDescription() {
        return "DocumentType";
    }
}
