package nl.quarara.spoolfilemanager;

import com.ibm.as400.access.IFSFile;

import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;

/**
 * A row of the file screens: an IFS file or a local file with its name, date, time, size and
 * whether it is a directory, read once when the row is made.
 */
public class ReportFile implements Serializable {
	private static final long serialVersionUID = -3094021776145508212L;
	/**
	 * Exactly one of ifsFile and file is set, by whichever constructor made the row; the getter of
	 * the other returns null.
	 */
	private IFSFile ifsFile;
	private File file;
	private String name;
	private Date date;
	private Time time;
	private long size;
	private boolean directory;

	public ReportFile(IFSFile ifsFile) throws Exception {
		this.ifsFile = ifsFile;
		init(ifsFile.getName(), ifsFile.lastModified(), ifsFile.length(), ifsFile.isDirectory());
	}

	public ReportFile(File file) {
		this.file = file;
		init(file.getName(), file.lastModified(), file.length(), file.isDirectory());
	}

	private void init(String name, long modified, long size, boolean directory) {
		this.name = name;
		// Date and time hold the same millisecond value; the screens show its date part and its
		// time part. A java.io.File that is missing gives 0 and so the epoch.
		this.date = new Date(modified);
		this.time = new Time(modified);
		this.size = size;
		this.directory = directory;
	}

	public IFSFile getIFSFile() {
		return ifsFile;
	}

	public File getFile() {
		return file;
	}

	public String getName() {
		return name;
	}

	public Date getDate() {
		return date;
	}

	public Time getTime() {
		return time;
	}

	public long getSize() {
		return size;
	}

	public boolean getDirectory() {
		return directory;
	}
}
