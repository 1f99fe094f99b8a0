/*
 * Lists document log entries in a searchable, multi-select table and acts on the selected rows:
 * download, delete, print or send by mail. Each row action first reads the selection from the
 * table and returns the screen unchanged when nothing is selected. Files are fetched from the IFS
 * by each entry's url over a session that loginHelper opens with login and closes with logout.
 * That session is built from the as400, user and password session attributes. The table query is
 * limited by an administration clause worked out in the constructor; if that lookup fails, show
 * reports the error and ends the adapter instead of showing the table.
 */
package nl.quarara.spoolfilemanager.adapters;

import com.ibm.as400.access.IFSFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nl.quarara.esp.dataobject.BinaryObject;
import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.helpers.TableHelper;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.CommonTable;
import nl.quarara.esp.uiobjects.EmailWindow;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.esp.uiobjects.Message;
import nl.quarara.esp.uiobjects.ODBTable;
import nl.quarara.esp.util.Transformer;
import nl.quarara.jeelog.Log;
import nl.quarara.mail.Attachment;
import nl.quarara.mail.MailHelper;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.TextFile;
import nl.quarara.spoolfilemanager.db.DocumentLog;
import nl.quarara.spoolfilemanager.helpers.FISHelper;
import nl.quarara.spoolfilemanager.helpers.FMSHelper;
import nl.quarara.spoolfilemanager.helpers.IFSFileHelper;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.spoolfilemanager.queries.DocumentLogQuery;
import nl.quarara.spoolfilemanager.ui.DocumentTypeComboBox;
import nl.quarara.spoolfilemanager.util.TranslateTransFormer;
import nl.quarara.util.AS400Enhanced;
import nl.quarara.util.SpooledFileConverter;

public class DocumentLogAdapter extends SpoolfileManagerAdapter {
	private static final long serialVersionUID = 7775549765239610484L;
	/**
	 * Stays empty unless the FMS or FIS helper supplies a clause, and is passed to
	 * DocumentLogQuery to restrict the rows.
	 */
	private String administrationClause = "";
	/**
	 * Set only when the clause lookup throws. show then displays it and destroys the adapter.
	 */
	private String message;
	private LoginHelper loginHelper;

	private ODBTable table = null;
	private CommonTable.SearchPanel searchPanel;
	/**
	 * Column i has name NAMES[i] and label LABELS[i]. objId comes first and is also the table key
	 * and the default sort.
	 */
	private static final String[] NAMES = { "objId", 
		"logDate",
		"logTime", 
		"documentDate", 
		"documentTime",
		"documentType", 
		"companyId",
		"ledgerPartnerId", 
		"ledgerPartnerName", 
		"invoiceId", 
		"mailTo", 
		"mailFrom", 
		"reminderCategory", 
		"reminderNumber", 
		"documentCategory", 
		"refId",
		"docName",
		"refidFIS"};

	private static final String[] LABELS = { "Id", 
		"logDate",
		"logTime", 
		"documentDate", 
		"documentTime",
		"documentType", 
		"companyId",
		"ledgerPartnerId", 
		"ledgerPartnerName", 
		"invoiceId", 
		"mailTo", 
		"mailFrom", 
		"reminderCategory", 
		"reminderNumber", 
		"documentCategory", 
		"refId",
		"docName",
		"refidFIS"};

	/**
	 * The columns shown on screen; SIZES gives their widths in the same order, 12 of each.
	 */
	private static final String[] DISPLAY = {
		"logDate",
		"logTime", 
		"documentDate", 
		"documentTime",
		"documentType", 
		"companyId", 
		"ledgerPartnerId",
		"ledgerPartnerName", 
		"mailTo", 
		"refId",
		"docName",
		"refidFIS"};

	private static final short[] SIZES = { 80, 80, 60, 80, 60, 120, 80, 80, 200, 80, 200, 200 };
	/**
	 * Transformers go by position in NAMES; the sixth, documentType, is translated and the others
	 * are shown as stored.
	 */
	private static final Transformer[] TRANSFORMERS = new Transformer[] { null, null, null, null, null, new TranslateTransFormer() };

	private Action[] headerActions;
	private Action[] rowActions;
	/**
	 * Maps a column name to its input component; documentType gets a DocumentTypeComboBox.
	 */
	private Map inputComponents = new HashMap();

	private FloatBar fbShow = new FloatBar();

	/**
	 * The entry the current action is working on. Loops overwrite it, and showEmailWindow reads
	 * its mailTo after its loop, so with several rows the last row's address is used.
	 */
	private DocumentLog documentLog;
	private EmailWindow emailWindow;
	private TextFile textFile;

	public DocumentLogAdapter(DataObject in) throws Exception {
		super(in);
		setSingleton(true);
		
		String system = (String) getSessionAttribute("as400");
		String user = (String) getSessionAttribute("user");
		String password = (String) getSessionAttribute("password");
		loginHelper = new LoginHelper(system, user, password);
		
		// An error here is kept in message instead of being thrown, so the adapter is still built
		// and show can report the problem.
		try {
			if (Constants.isFMS()) {
				administrationClause = FMSHelper.getAdministrationClause(loginHelper);
			} else if (Constants.isFIS()) {
				administrationClause = FISHelper.getAdministrationClause(loginHelper);
			}
		} catch (Exception e) {
			message = e.getMessage();
		}
		initialize();
		
	}
	
	private void initialize() throws Exception {
		// refresh, selectAll and deselectAll go in the header menu, and download, delete, mail and
		// print go in each row's menu. All of these plus exit are also in the float bar.
		Action refresh = new Action("refresh", this, "refresh").setIcon("arrow_refresh.png");
		Action selectAll = new Action("selectAll", this, "selectAll");
		Action deselectAll = new Action("deselectAll", this, "deselectAll");
		Action delete = new Action("delete", this, "delete").setIcon("delete.png");
		headerActions = new Action[] { refresh, selectAll, deselectAll };

		Action download = new Action("Button.Download", this, "download").setIcon("arrow_down.png");
		// download and print both return file content instead of a screen, so both are flagged as
		// download actions.
		download.setIsDownloadAction(true);
		Action mail = new Action("Button.Mail", this, "showEmailWindow").setIcon("email.png");
		Action print = new Action("Button.Print", this, "print").setIcon("printer.png");
		print.setIsDownloadAction(true);

		rowActions = new Action[] { download, delete, mail, print };

		inputComponents.put("documentType", new DocumentTypeComboBox());
		
		// Initialize buttons
		fbShow.addAction(refresh);
		fbShow.addAction(selectAll);
		fbShow.addAction(deselectAll);
		fbShow.addAction(delete);
		fbShow.addAction(download);
		fbShow.addAction(mail);
		fbShow.addAction(print);
		fbShow.addAction(new Action("Button.Exit", this, "finish"));

		String system = (String) getSessionAttribute("as400");
		String user = (String) getSessionAttribute("user");
		String password = (String) getSessionAttribute("password");
		loginHelper = new LoginHelper(system, user, password);

	}
	
	public DataObject show(DataObject outObj) throws Exception {
		clearScreen(true, false, true);
		
		// message is only set when the clause lookup failed; in that case the table is never
		// built.
		if (message != null) {
			outObj.addUIObject(new Message(message));
			outObj.getScreen().setScreenContentModified();
			destroyAdapter(outObj);
			return outObj;
		}

		outObj.addUIObject(new Header("documentlog", "screen_name"));
		
		// An existing table is kept but its selection is cleared, so each show starts with no rows
		// selected.
		if (table == null) {
			createTable();
		} else {
			table.undoSelections();
		}
		
		outObj.addUIObject(searchPanel);
		outObj.addUIObject(table);
		outObj.addUIObject(fbShow);
		
		return outObj;
	}
	
	public DataObject refresh(DataObject outObj) throws Exception {
		table = null;
		return show(outObj);
	}

	public DataObject selectAll(DataObject outObj) {
		return TableHelper.selectAllRows(table, outObj, true);
	}

	public DataObject deselectAll(DataObject outObj) {
		return TableHelper.selectAllRows(table, outObj, false);
	}

	public DataObject delete(DataObject outObj) throws Exception {
		Object[] array = TableHelper.getSelectedItems(table, outObj);
		
		if (array.length == 0) {
			return outObj;
		}
		
		// The selection is cleared before the loop, and the table is rebuilt afterwards anyway.
		table.undoSelections();
			
		for (int i=0; i<array.length; i++) {
			documentLog = (DocumentLog) array[i];
			String url = documentLog.getUrl();
			// Logs in and out once per entry. An entry's log row is deleted only if
			// IFSFileHelper.delete returns true for its file, so an entry whose file was not
			// removed stays listed.
			loginHelper.login();
			AS400Enhanced as400 = loginHelper.getAs400();
			try {
				if (IFSFileHelper.delete(as400, url)) {
					documentLog.delete();
				}
			} finally {
				loginHelper.logout();
			}
		}

		table = null;
		return show(outObj);
	}
	
	private void createTable() throws Exception {
		DocumentLogQuery query = new DocumentLogQuery(administrationClause);
		// objId is the key column of the table.
		table = new ODBTable(DocumentLog.class, query, new String[] { "objId" }, Constants.NUMBEROFTABLEROWS);
		table.setCounter(query);
		table.setName("DocumentLog");
		table.setColumnNames(NAMES);
		table.setColumnLabels(LABELS);
		table.setColumnsToDisplay(DISPLAY);
		table.setColumnSizes(SIZES);
		table.setDisplayTransformers(TRANSFORMERS);
		table.setInputComponents(inputComponents);
		table.setSortable(true);
		table.orderByColumn("objId");
		table.setDescending(true);
		table.setMultipleSelect(true);

		TableHelper.createMenu(table, headerActions, rowActions);

		// Search and filter both cover every column in NAMES.
		searchPanel = table.createSearchWithFilterPanel(NAMES, LABELS, NAMES, LABELS, true);

		table.reload();
	}
	
	/**
	 * A single selected file comes back as is, with a content type chosen from its extension;
	 * several files are packed into one zip in memory. The session is closed in the finally block
	 * on both paths.
	 */
	public DataObject download(DataObject outObj) throws Exception {

		Object[] array = TableHelper.getSelectedItems(table, outObj);
		
		if (array.length == 0) {
			return outObj;
		}

		loginHelper.login();
		AS400Enhanced as400 = loginHelper.getAs400();
		
		try {
			if (array.length == 1) {
				documentLog = (DocumentLog) array[0];
				String name = new File(documentLog.getUrl()).getName();
				String type = "application/pdf";
				// Extensions that are not listed keep the application/pdf default; for example,
				// report.csv is sent as application/pdf.
				if (name.endsWith(".xml") || name.endsWith(".XML")) {
					type = "text/xml";
				} else if (endsWithIgnoreCase(name, ".pdf")) {
					type = "application/pdf";
				} else if (endsWithIgnoreCase(name, ".tif") || endsWithIgnoreCase(name, ".tiff")) {
					type = "image/tiff";
				} else if (endsWithIgnoreCase(name, ".gif")) {
					type = "image/gif";
				} else if (endsWithIgnoreCase(name, ".png")) {
					type = "image/png";
				} else if (endsWithIgnoreCase(name, ".bmp")) {
					type = "image/x-xbitmap";
				} else if (endsWithIgnoreCase(name, ".doc") || endsWithIgnoreCase(name, ".docx")) {
					type = "application/msword";
				} else if (endsWithIgnoreCase(name, ".xls") || endsWithIgnoreCase(name, ".xlsx")) {
					type = "application/vnd.ms-excel";
				} else if (endsWithIgnoreCase(name, ".txt")) {
					type = "text/plain";
				}
				BinaryObject binaryObject = new BinaryObject(IFSFileHelper.getBytes(as400, documentLog.getUrl()), type, outObj);
				binaryObject.openSaveAsDialog(name);
				return binaryObject;
			} 
			// Multiple entries -> create zip
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bas);
			for (int i=0; i<array.length; i++) {
				documentLog = (DocumentLog) array[i];
				// Each entry is named by the file's own name without its folders.
				IFSFile file = new IFSFile(as400, documentLog.getUrl());
				ZipEntry zipEntry;
				// putNextEntry throws on a duplicate entry name. That file is then logged and left
				// out instead of failing the whole zip.
				try {
					zipEntry = new ZipEntry(file.getName());
					zip.putNextEntry(zipEntry);
				} catch (Exception e) {
					Log.debug(e.getMessage());
					zipEntry = null;
				}
				if (zipEntry != null) {	
					// The entry's time is the IFS file's creation time.
					zipEntry.setTime(file.created());
					byte[] data = IFSFileHelper.getBytes(file);
					zip.write(data);
					zip.closeEntry();
				}
			}
			// close writes the end of the zip, so it has to come before toByteArray.
			zip.close();
			BinaryObject binaryObject = new BinaryObject(bas.toByteArray(), "application/zip", outObj);
			// The download name is the translated DocumentLog text plus .zip.
			binaryObject.openSaveAsDialog(outObj.translate("DocumentLog", outObj.getLocale())+".zip");

			return binaryObject;
		} finally {
			loginHelper.logout();
		}
	}

	/**
	 * A case-insensitive suffix test that compares from offset str.length() - suffix.length().
	 * Example: for "A.PDF" and ".pdf" the comparison starts at index 1 and matches. Two nulls
	 * count as a match, and a single null does not.
	 */
	private static boolean endsWithIgnoreCase(String str, String suffix) {
		if (str == null || suffix == null) {
			return str == null && suffix == null; 
		}
		if (suffix.length() > str.length()) {
			return false;
		}
		
		int strOffset = str.length() - suffix.length();
		return str.regionMatches(true, strOffset, suffix, 0, suffix.length());
	}

	public DataObject print(DataObject outObj) throws Exception {
		// Reads every selected file under one login, then joins the byte arrays with
		// concatenatePdfs into one PDF that is returned without a save-as dialog.
		Object[] array = TableHelper.getSelectedItems(table, outObj);
		if (array.length == 0) {
			return outObj;
		}

		table.undoSelections();
		
		loginHelper.login();
		AS400Enhanced as400 = loginHelper.getAs400();
		// One slot per selected row, kept in selection order, so the pages of the joined PDF
		// follow that order.
		byte[][] bytes = new byte[array.length][];
		try {
			for (int i = 0; i < array.length; i++) {
				documentLog = (DocumentLog) array[i];
				bytes[i] = IFSFileHelper.getBytes(as400, documentLog.getUrl());
			}
		} finally {
			loginHelper.logout();
		}
		BinaryObject binaryObject = new BinaryObject(SpooledFileConverter.concatenatePdfs(bytes), "application/pdf", outObj);
		binaryObject.noSaveAsDialog();
		return binaryObject;
	}

	public DataObject showEmailWindow(DataObject outObj) throws Exception {
		Object[] array = TableHelper.getSelectedItems(table, outObj);
		if (array.length == 0) {
			return outObj;
		}

		// With several rows, every selected file becomes a PDF attachment, the body stays empty,
		// and the subject ends up as the last row's docName. With one row, the body comes from the
		// TextFile looked up by company, document type, language and reminder number.
		Attachment[] attachments = new Attachment[1];
		
		String bodyText = "";
		String subject = "";
		
		if (array.length > 1) {
			attachments = new Attachment[array.length];
			for (int i=0; i<array.length; i++) {		
				this.documentLog = (DocumentLog) array[i];
				String docName = "";
				// A missing or empty docName falls back to doc.pdf for the attachment name, but
				// the subject still takes the raw docName.
				if (documentLog.getDocName() != null && documentLog.getDocName().length() != 0) {
					docName = documentLog.getDocName();
				} else {
					docName = "doc.pdf";
				}
				subject = this.documentLog.getDocName();
				// getBytesFromIFSFile opens and closes its own session for each file.
				Attachment attachment = new Attachment(docName, "application/pdf", getBytesFromIFSFile(this.documentLog.getUrl()));
				attachments[i] = attachment;
			}
		} else {

			documentLog = (DocumentLog) array[0];

			loginHelper.login();
			AS400Enhanced as400 = loginHelper.getAs400();
			textFile = TextFile.getTextFile(
					this.documentLog.getCompanyId(),
					this.documentLog.getDocumentType(),
					this.documentLog.getLanguage(),
					this.documentLog.getReminderNumber() + "",
					as400,
					false
			);
			loginHelper.logout();
			
			// Without a matching text file the body stays empty.
			if (textFile != null) {
				bodyText = textFile.getBody();
			}
			
			String docName = "";
			if (documentLog.getDocName() != null && documentLog.getDocName().length() != 0) {
				docName = documentLog.getDocName();
			} else {
				docName = "doc.pdf";
			}
			subject = this.documentLog.getDocName();
			Attachment attachment = new Attachment(docName, "application/pdf", getBytesFromIFSFile(this.documentLog.getUrl()));
			attachments[0] = attachment;
			
		}
		// The recipient is the current documentLog's mailTo.
		emailWindow = new EmailWindow("", this.documentLog.getMailTo(), true, false, subject, attachments, bodyText) {
			private static final long serialVersionUID = 9071076439373881765L;
			@Override
			public MailHelper getMailHelper() {
				// Mail server and port come from Constants. If building the helper throws, the
				// window gets null.
				try {
					return new MailHelper(Constants.getMailServer(), "" + Constants.getMailPort());
				} catch (Exception e) {
					Log.debug("MailHelper problem - check mailserver/port settings");
					return null;
				}
			}
		};
		outObj.addUIObject(emailWindow);
		return outObj;
	}

	/**
	 * Each call opens its own session and closes it in finally, even when the read fails.
	 */
	private byte[] getBytesFromIFSFile(String url) throws Exception {
		loginHelper.login();
		try {
			return IFSFileHelper.getBytes(loginHelper.getAs400(), url);
		} finally {
			loginHelper.logout();
		}
	}

	public String getDescription() {
		// The short description is used as the translation key.
		return this.translate(this.getShortDescription());
	}
	
	public String getShortDescription() {
		return "DocumentLog";
	}

}
