// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.IFSFile: IFS path "/a/b" is the file <system folder>/ifs/a/b.
package com.ibm.as400.access;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;

public class IFSFile implements Serializable {
	private static final long serialVersionUID = 1L;
	private final AS400 system;
	private final String path;

	public IFSFile(AS400 system, String path) {
		this.system = system;
		path = path.replaceAll("/+", "/");
		this.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	public long created() throws IOException {
		// Creation time comes from the local file system, where jt400 reads it from the server.
		// Where the file system keeps no creation time, Java gives a default instead, typically
		// the last-modified time.
		return Files.readAttributes(file().toPath(), BasicFileAttributes.class).creationTime().toMillis();
	}

	public boolean delete() throws IOException {
		return file().delete();
	}

	public boolean exists() throws IOException {
		return file().exists();
	}

	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public String getParent() {
		int slash = path.lastIndexOf('/');
		if (path.length() <= 1 || slash < 0) return null;
		return slash == 0 ? "/" : path.substring(0, slash);
	}

	public String getPath() {
		return path;
	}

	public boolean isDirectory() throws IOException {
		return file().isDirectory();
	}

	public long lastModified() throws IOException {
		return file().lastModified();
	}

	public long length() throws IOException {
		return file().length();
	}

	public IFSFile[] listFiles() throws IOException {
		String[] names = file().list();
		if (names == null) return null;
		Arrays.sort(names);
		IFSFile[] files = new IFSFile[names.length];
		for (int i = 0; i < names.length; i++) {
			files[i] = new IFSFile(system, path + "/" + names[i]);
		}
		return files;
	}

	public boolean mkdir() throws IOException {
		return file().mkdir();
	}

	/** As on the system, an existing target is not replaced. */
	public boolean renameTo(IFSFile file) throws IOException {
		File target = file.file();
		return !target.exists() && file().renameTo(target);
	}

	File file() throws IOException {
		return system.ifs(path);
	}
}
