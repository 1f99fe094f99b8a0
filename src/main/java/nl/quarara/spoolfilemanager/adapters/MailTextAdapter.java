/*
 * Lists the mail-text templates of the IFS templates folder in a sortable table and lets the user
 * add, edit or delete them through a window. Each action signs on with the session's credentials
 * through loginHelper, works on the IFS and signs off again. add and edit both build the window
 * through openWindow, and the textFile field records which of them opened it, so save knows
 * whether to create a new file or overwrite the chosen one. After a save or delete, show reads the
 * folder again.
 */
package nl.quarara.spoolfilemanager.adapters;

import com.ibm.as400.access.IFSFile;

import java.util.ArrayList;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.helpers.TableHelper;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.CollectionTable;
import nl.quarara.esp.uiobjects.Field;
import nl.quarara.esp.uiobjects.FieldGroup;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.esp.uiobjects.UserMessageException;
import nl.quarara.esp.uiobjects.Window;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.TextFile;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.spoolfilemanager.ui.DocumentTypeComboBox;
import nl.quarara.util.AS400Enhanced;

/**
 * The mail texts: the templates in the templates folder, one per document type, language, company
 * and reminder number; add, edit and delete.
 */
public class MailTextAdapter extends SpoolfileManagerAdapter {
	private static final long serialVersionUID = 6392857105728824615L;
	/**
	 * The column names are also the column labels; the last one is the literal "subject". SIZES is
	 * parallel by index, five entries each.
	 */
	private static final String[] NAMES = { TextFile.DOCUMENTTYPE, TextFile.LANGUAGE, TextFile.COMPANYID, TextFile.REMINDERNUMBER, "subject" };
	private static final short[] SIZES = { 100, 70, 70, 70, 300 };
	/**
	 * Built once from the session attributes; each method that reads or writes the IFS signs on
	 * and off around its own work.
	 */
	private LoginHelper loginHelper;
	private CollectionTable table;
	private FloatBar fbShow = new FloatBar();
	private Window window;
	private DocumentTypeComboBox documentType;
	private Field language;
	private Field companyId;
	private Field reminderNumber;
	private Field subject;
	private Field body;
	private Field attachment;
	/**
	 * The template chosen in edit; null while the window opened by add is active.
	 */
	private TextFile textFile;

	public MailTextAdapter(DataObject dataObject) throws Exception {
		super(dataObject);
		setSingleton(true);
		String system = (String) getSessionAttribute("as400");
		String user = (String) getSessionAttribute("user");
		String password = (String) getSessionAttribute("password");
		loginHelper = new LoginHelper(system, user, password);
		fbShow.addAction(new Action("Button.Add", this, "add"));
		fbShow.addAction(new Action("Button.Exit", this, "finish"));
	}

	public DataObject show(DataObject dataObject) throws Exception {
		clearScreen(true, false, true);
		dataObject.addUIObject(new Header("MailText", "screen_name"));

		// The folder is read again on every show, so a save or delete is visible at once.
		table = new CollectionTable(TextFile.class, getTextFiles(), Constants.NUMBEROFTABLEROWS);
		table.setName("MailText");
		table.setColumnNames(NAMES);
		table.setColumnLabels(NAMES);
		table.setColumnSizes(SIZES);
		table.setSortable(true);
		table.orderByColumn(TextFile.DOCUMENTTYPE);
		// Both row actions find their template with TableHelper.getSelectedItem, so they act on
		// the row the menu was opened on.
		TableHelper.createMenu(table, null, new Action[] { new Action("edit", this, "edit"), new Action("delete", this, "delete") });
		table.reload();
		dataObject.addUIObject(table);
		dataObject.addUIObject(fbShow);
		return dataObject;
	}

	/**
	 * The .txt files of the templates folder; the letter paper PDFs there are left out.
	 */
	private ArrayList getTextFiles() throws Exception {
		ArrayList list = new ArrayList();
		loginHelper.login();
		// The folder setting plus Constants.TEMPLATES; listFiles can give null, for instance when
		// that folder does not exist, which the next line turns into an empty list.
		IFSFile[] files = new IFSFile(loginHelper.getAs400(), Constants.getProperties().getProperty("folder") + Constants.TEMPLATES).listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// A directory whose name ends in the extension is skipped as well.
				if (files[i].getName().endsWith(TextFile.EXTENSION) && !files[i].isDirectory()) {
					list.add(new TextFile(files[i]));
				}
			}
		}
		loginHelper.logout();
		return list;
	}

	public DataObject add(DataObject dataObject) throws Exception {
		// Clearing textFile makes save create a new file instead of overwriting the last edited
		// one.
		textFile = null;
		FieldGroup keys = new FieldGroup();
		documentType = new DocumentTypeComboBox();
		documentType.setMandatory(true);
		keys.add(documentType);
		language = new Field(TextFile.LANGUAGE);
		language.setLength(2);
		language.setMaxLength(2);
		keys.add(language);
		companyId = new Field(TextFile.COMPANYID);
		companyId.setLength(10);
		keys.add(companyId);
		// Two positions, so a reminder number of at most two digits.
		reminderNumber = new Field(TextFile.REMINDERNUMBER, "number");
		reminderNumber.setLength(2);
		keys.add(reminderNumber);
		return openWindow(dataObject, "MailText", keys, "", "", "");
	}

	public DataObject edit(DataObject dataObject) throws Exception {
		textFile = (TextFile) TableHelper.getSelectedItem(dataObject);
		// Edit passes no key fields, so the keys of an existing template, which make up its file
		// name, cannot be changed here; the window's title is the file name.
		return openWindow(dataObject, textFile.getName(), null, textFile.getSubject(), textFile.getBody(), textFile.getAttachment());
	}

	/**
	 * Subject, body and attachment fields are made anew on each call and kept in the fields of
	 * this adapter, so save reads the values of the window that is open.
	 */
	private DataObject openWindow(DataObject dataObject, String label, FieldGroup keys, String subjectValue, String bodyValue, String attachmentValue) throws Exception {
		window = new Window();
		window.setLabel(label);
		if (keys != null) {
			window.add(keys);
		}
		FieldGroup texts = new FieldGroup();
		subject = new Field("subject");
		subject.setLength(60);
		subject.setValue(subjectValue);
		texts.add(subject);
		body = new Field("body", "area");
		body.setValue(bodyValue);
		texts.add(body);
		attachment = new Field("attachment");
		attachment.setLength(60);
		attachment.setValue(attachmentValue);
		texts.add(attachment);
		window.add(texts);

		Action ok = new Action("OK", this, "save");
		// Validation makes the mandatory document type a condition for save to run.
		ok.setValidationEnabled(true);
		ok.setDefault(true);
		window.add(ok);
		dataObject.addUIObject(window);
		return dataObject;
	}

	/**
	 * A new template gets the most specific name its keys give; an existing one is refused and
	 * the window stays open.
	 */
	public DataObject save(DataObject dataObject) throws Exception {
		loginHelper.login();
		AS400Enhanced as400 = loginHelper.getAs400();
		IFSFile file;
		if (textFile == null) {
			// The key fields are trimmed but the combo box value is not; a company id of "  " is
			// passed as "". The file this gives may not exist yet, which is what the next check
			// relies on.
			file = TextFile.getTextFile(companyId.getValue().trim(), documentType.getValue(), language.getValue().trim(), reminderNumber.getValue().trim(), as400, true).getIFSFile();
			if (file.exists()) {
				// Signing off before the throw, because the exception skips the rest of the
				// method.
				loginHelper.logout();
				throw new UserMessageException("mailtext_already_exists");
			}
		}
		else {
			// A new IFSFile on the connection just opened, since the stored TextFile's file was
			// made on the connection that read the list.
			file = new IFSFile(as400, textFile.getIFSFile().getPath());
		}
		TextFile.save(file, subject.getValue(), body.getValue(), attachment.getValue());
		loginHelper.logout();
		window.closeWindow(dataObject);
		// show reads the folder again, so the saved template appears in the table.
		return show(dataObject);
	}

	public DataObject delete(DataObject dataObject) throws Exception {
		textFile = (TextFile) TableHelper.getSelectedItem(dataObject);
		loginHelper.login();
		// The file is removed at once, without a confirmation, on a fresh connection, by the path
		// of the selected row.
		new IFSFile(loginHelper.getAs400(), textFile.getIFSFile().getPath()).delete();
		loginHelper.logout();
		return show(dataObject);
	}

	public String getDescription() {
		return translate(getShortDescription());
	}

	public String getShortDescription() {
		return "MailText";
	}
}
