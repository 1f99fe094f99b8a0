/*
 * Manages PDF letter-paper templates that live both as files in a templates folder on the IBM i
 * IFS and as database records keyed by the file name. show builds the screen: an upload field, a
 * table of the records with a per-row menu, and an exit bar. The other public methods are the
 * targets of those actions, and upload, save and delete end by calling show to rebuild the screen.
 * Methods that touch the IFS log in through one LoginHelper, built from session credentials, and
 * log out again. Some state passes between calls through fields: from edit to save, and from
 * showPdfasJpeg to closePdfasJpeg.
 */
package nl.quarara.spoolfilemanager.adapters;

import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;

import javax.imageio.ImageIO;

import nl.quarara.esp.dataobject.BinaryObject;
import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.dataobject.HttpDataObject;
import nl.quarara.esp.helpers.TableHelper;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.CollectionTable;
import nl.quarara.esp.uiobjects.Field;
import nl.quarara.esp.uiobjects.FieldGroup;
import nl.quarara.esp.uiobjects.FileSelectionField;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.esp.uiobjects.Image;
import nl.quarara.esp.uiobjects.UserMessageException;
import nl.quarara.esp.uiobjects.Window;
import nl.quarara.jsql.exception.FinderException;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.db.LetterPaper;
import nl.quarara.spoolfilemanager.db.LetterPaperDataBean;
import nl.quarara.spoolfilemanager.db.LetterPaperManagerFactory;
import nl.quarara.spoolfilemanager.helpers.IFSFileHelper;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.util.AS400Enhanced;

import org.jpedal.PdfDecoder;

public class LetterPaperAdapter extends SpoolfileManagerAdapter
{
	private static final long serialVersionUID = 7036026584038750992L;
	private LoginHelper loginHelper;
	private FileSelectionField fileSelector = new FileSelectionField("UploadLetterPaper", 40);
	private CollectionTable table;
	/**
	 * Holds the row picked by the last row action; save has no selection of its own and works on
	 * the value edit left here, so save must follow edit.
	 */
	private LetterPaper letterPaper;
	/**
	 * Together with fileName, created by edit and read by save: save uses the window to close the
	 * dialog and the field to read the typed name.
	 */
	private Window window;
	private Field fileName;
	private Window jpegWindow;
	/**
	 * Set by showPdfasJpeg and read by closePdfasJpeg, so only the most recent preview's files are
	 * tracked.
	 */
	private String pdfFileName;
	private String jpegFileName;

	public LetterPaperAdapter(DataObject dataObject)
	{
		super(dataObject);
		setSingleton(true);
		// The credentials are read once, when the adapter is built, and the same LoginHelper
		// serves every later call.
		String system = (String) getSessionAttribute("as400");
		String user = (String) getSessionAttribute("user");
		String password = (String) getSessionAttribute("password");
		loginHelper = new LoginHelper(system, user, password);
	}

	public DataObject show(DataObject dataObject) throws Exception
	{
		clearScreen(true, false, true);

		// Show screen name.
		dataObject.addUIObject(new Header("LetterPaper", "screen_name"));

		// Show additional fields.
		FieldGroup group = new FieldGroup();
		fileSelector.setMandatory(true);
		group.add(fileSelector);
		Action ok = new Action("OK", this, "upload");
		ok.setValidationEnabled(true);
		ok.setDefault(true);
		group.add(ok);
		dataObject.addUIObject(group);

		// Show table.
		Collection list = LetterPaperManagerFactory.getInstance().getCollection(null);
		table = new CollectionTable(LetterPaper.class, list, Constants.NUMBEROFTABLEROWS);
		table.setName("LetterPaper");
		table.setColumnNames(new String[] { "name", "landscape", "letter" });
		table.setColumnSizes(new short[] { 300, 60, 60 });
		// The menu actions resolve to the public methods of this class by name; download is
		// flagged as a download so its result is sent as a file.
		table.orderByColumn("name");

		Action download = new Action("Button.Download", this, "download");
		download.setIsDownloadAction(true);
		TableHelper.createMenu(table, null, new Action[] { download, new Action("show", this, "showPdfasJpeg"), new Action("landscapeOrPortrait", this, "landscapeOrPortrait"),
				new Action("letterOrA4", this, "letterOrA4"), new Action("edit", this, "edit"), new Action("delete", this, "delete") });

		table.reload();
		dataObject.addUIObject(table);

		// Show action buttons.
		FloatBar fb = new FloatBar();
		fb.addAction(new Action("Button.Exit", this, "finish"));
		dataObject.addUIObject(fb);

		return dataObject;
	}

	public DataObject upload(DataObject dataObject) throws Exception
	{
		// Rejects empty content with file_not_found and names not ending in ".pdf" with
		// file_must_be_pdf; the test is case-sensitive, so "X.PDF" is refused.
		fileSelector.validateSize(dataObject);
		byte[] bytes = fileSelector.getFileContent(dataObject);
		if (bytes.length == 0)
		{
			fileSelector.setInvalidTag();
			throw new UserMessageException("file_not_found");
		}
		else if (!fileSelector.getValue().endsWith(".pdf"))
		{
			fileSelector.setInvalidTag();
			throw new UserMessageException("file_must_be_pdf");
		}
		// The stem is upper-cased and the extension kept lower case. Example:
		// "C:\letters\Brief.pdf" gives "Brief.pdf", then "BRIEF.pdf", which becomes the database
		// key and the IFS file name.
		String fileName = baseName(fileSelector.getValue());
		fileName = fileName.substring(0, fileName.lastIndexOf(".pdf")).toUpperCase() + ".pdf";
		try
		{
			// If a record is found, the lookup returns and the user message is thrown; that is no
			// FinderException, so it leaves the method. Only a failed lookup reaches the upload
			// below.
			LetterPaperManagerFactory.getInstance().findByPrimaryKey(fileName);
			fileSelector.setInvalidTag();
			throw new UserMessageException("letterpaper_already_exists");
		}
		catch (FinderException e)
		{
			// Upload file to the IFS (templates folder).
			loginHelper.login();
			AS400Enhanced as400 = loginHelper.getAs400();
			// Target path is the "folder" property plus "/templates/" plus the normalised name.
			IFSFileOutputStream fos = new IFSFileOutputStream(as400, Constants.getProperties().getProperty("folder") + "/templates" + "/" + fileName);
			try
			{
				fos.write(bytes);
			}
			finally
			{
				// The stream is closed and the session logged out even when the write fails; the
				// database record is created only after a successful write.
				fos.close();
				loginHelper.logout();
			}

			// Register the file name in the database.
			LetterPaperManagerFactory.getInstance().create(fileName);
			return show(dataObject);
		}
	}

	public DataObject download(DataObject dataObject) throws Exception
	{

		letterPaper = (LetterPaper) TableHelper.getSelectedItem(dataObject);
		loginHelper.login();
		// Only the path object is built inside the session; the bytes are read afterwards through
		// IFSFileHelper and returned as application/pdf with a save-as dialog named after the
		// file.
		IFSFile file = new IFSFile(loginHelper.getAs400(), Constants.getProperties().getProperty("folder") + "/templates" + "/" + letterPaper.getName());
		loginHelper.logout();
		BinaryObject binaryObject = new BinaryObject(IFSFileHelper.getBytes(file), "application/pdf", dataObject);
		binaryObject.openSaveAsDialog(file.getName());
		return binaryObject;
	}

	public DataObject landscapeOrPortrait(DataObject dataObject) throws Exception
	{
		letterPaper = (LetterPaper) TableHelper.getSelectedItem(dataObject);
		// Flips the flag on the selected item, hands it to the table's updateRow and redraws only
		// the current page, without rebuilding the screen.
		letterPaper.setLandscape(!letterPaper.getLandscape());
		table.updateRow(letterPaper);
		table.reloadPage();
		return dataObject;
	}

	public DataObject letterOrA4(DataObject dataObject) throws Exception
	{
		letterPaper = (LetterPaper) TableHelper.getSelectedItem(dataObject);
		letterPaper.setLetter(!letterPaper.getLetter());
		table.updateRow(letterPaper);
		table.reloadPage();
		return dataObject;
	}

	public DataObject edit(DataObject dataObject) throws Exception
	{
		letterPaper = (LetterPaper) TableHelper.getSelectedItem(dataObject);

		window = new Window();

		window.setLabel(letterPaper.getName());

		// Show additional fields.
		FieldGroup fg = new FieldGroup();

		// The new name is typed without an extension; save adds ".pdf".
		fileName = new Field("new_name");
		fileName.setMandatory(true);
		fg.add(fileName);
		window.add(fg);

		Action ok = new Action("OK", this, "save");
		ok.setValidationEnabled(true);
		ok.setDefault(true);
		window.add(ok);

		dataObject.addUIObject(window);

		return dataObject;
	}

	public DataObject save(DataObject dataObject) throws Exception
	{
		loginHelper.login();
		AS400Enhanced as400 = loginHelper.getAs400();
		IFSFile file = new IFSFile(as400, Constants.getProperties().getProperty("folder") + "/templates" + "/" + letterPaper.getName());
		// Strips any path, upper-cases the name and appends ".pdf"; typing "new" gives "NEW.pdf".
		String newName = baseName(fileName.getValue().toUpperCase()) + ".pdf";
		IFSFile fileNew = new IFSFile(as400, Constants.getProperties().getProperty("folder") + "/templates" + "/" + newName);
		// The check is only against the IFS, not the database; the session logs out before this
		// message is thrown.
		if (fileNew.exists())
		{
			loginHelper.logout();
			throw new UserMessageException("file_already_exists");
		}
		// The record is stored under the new name before the old one is deleted, and only then is
		// the IFS file renamed, so the database key and the file name end up matching.
		LetterPaperDataBean bean = letterPaper.getLetterPaperDataBean();
		bean.setName(newName);
		LetterPaperManagerFactory.getInstance().create(bean);
		letterPaper.delete();
		file.renameTo(fileNew);
		loginHelper.logout();
		window.closeWindow(dataObject);
		return show(dataObject);
	}

	public DataObject delete(DataObject dataObject) throws Exception
	{
		letterPaper = (LetterPaper) TableHelper.getSelectedItem(dataObject);

		loginHelper.login();

		IFSFile file = new IFSFile(loginHelper.getAs400(), Constants.getProperties().getProperty("folder") + "/templates" + "/" + letterPaper.getName());
		// The IFS file is removed before the database record; show then reloads the list.
		file.delete();
		letterPaper.delete();
		loginHelper.logout();
		return show(dataObject);
	}

	public DataObject showPdfasJpeg(DataObject dataObject) throws Exception
	{
		letterPaper = (LetterPaper) TableHelper.getSelectedItem(dataObject);

		loginHelper.login();
		IFSFile file = new IFSFile(loginHelper.getAs400(), Constants.getProperties().getProperty("folder") + "/templates" + "/" + letterPaper.getName());
		loginHelper.logout();

		String fileName = file.getName();
		byte[] data = IFSFileHelper.getBytes(file);

		// Deze tijdelijke jpg-file wordt in de directory "images",
		// onder de ESP-home geplaatst. Let op:
		// de directory "images" is voor iedereen toegankelijk.

		// The PDF is written to the system's temporary folder, outside the web root; only the preview
		// goes to the web root's "images" directory, under a random name, so sessions do not
		// overwrite each other's previews and no name tells the session id.
		String contextPath = ((HttpDataObject) dataObject).getRequest().getSession().getServletContext().getRealPath("/") + "/" + "images";
		pdfFileName = File.createTempFile("preview", ".pdf").getPath();
		FileOutputStream out = new FileOutputStream(pdfFileName);
		PdfDecoder decoder = new PdfDecoder();
		try
		{
			out.write(data);
			out.flush();
			out.close();

			// Closing this window calls closePdfasJpeg, which removes the preview files.
			jpegWindow = new Window(this, "closePdfasJpeg");
			jpegWindow.setLabel(fileName);
			jpegWindow.setTop("50");

			decoder.openPdfFile(pdfFileName);
			// A preview whose window is never closed is deleted when the program stops.
			File jpegFile = File.createTempFile("preview", ".jpg", new File(contextPath));
			jpegFile.deleteOnExit();
			jpegFileName = jpegFile.getPath();
			out = new FileOutputStream(jpegFileName);
			// Only the first page is rendered and written as JPEG into the web root's images
			// directory.
			ImageIO.write(decoder.getPageAsImage(1), "jpeg", out);
			out.flush();
		}
		finally
		{
			// Also when writing or rendering fails, the streams and the decoder are closed and the
			// PDF, which only the rendering needs, is deleted.
			out.close();
			decoder.closePdfFile();
			new File(pdfFileName).delete();
		}

		FieldGroup group = new FieldGroup();
		// The image is referenced by the JPEG's bare file name inside the images directory.
		Image image = new Image(fileName, new File(jpegFileName).getName());
		image.setAlignment("center");
		// Landscape templates get a 500 by 300 box and portrait ones 300 by 500.
		if (letterPaper.getLandscape())
		{
			image.setWidth("500");
			image.setHeight("300");

		}
		else
		{
			image.setWidth("300");
			image.setHeight("500");

		}
		group.add(image);
		jpegWindow.add(group);

		dataObject.addUIObject(jpegWindow);

		return dataObject;
	}

	/**
	 * Deletes the temporary files written by showPdfasJpeg (the PDF is gone already); it relies on
	 * pdfFileName and jpegFileName from the last preview shown.
	 */
	public DataObject closePdfasJpeg(DataObject dataObject) throws Exception
	{
		jpegWindow.closeWindow(dataObject);

		File f = new File(pdfFileName);
		f.delete();
		f = new File(jpegFileName);
		f.delete();
		return dataObject;
	}

	public String getDescription()
	{
		return translate(getShortDescription());
	}

	public String getShortDescription()
	{
		return "LetterPaper";
	}

	private static String baseName(String name)
	{
		// Handles both '/' and '\' separators. With neither present, lastIndexOf gives -1, index +
		// 1 is 0, and the whole name is returned; "a/b\c.pdf" gives "c.pdf".
		int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(index + 1);
	}
}
