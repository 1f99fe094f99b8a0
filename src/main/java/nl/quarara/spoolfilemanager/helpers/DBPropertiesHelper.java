package nl.quarara.spoolfilemanager.helpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.quarara.jsql.DBConfigProperties;
import nl.quarara.spoolfilemanager.SfmDBConfigProperties;
import nl.quarara.spoolfilemanager.session.ApplicationLifeCycleListener;

/**
 * Reads and writes the database settings of jsql_config.properties; the system is the host in
 * the URL ("jdbc:as400:SYSTEM;libraries=LIB;...").
 */
public abstract class DBPropertiesHelper {
	private static final String PROPERTIES = "jsql_config.properties";
	private static final String AS400 = "as400:";
	private static final String LIBRARIES = "libraries=";

	/**
	 * False while a setting still holds its placeholder such as <SYSTEEM>.
	 */
	public static boolean dbPropertiesProvided() throws Exception {
		return ApplicationLifeCycleListener.settingsValid(false);
	}

	/**
	 * The host after "as400:" up to the next ";" or the end; null for any other URL.
	 */
	public static String extractSystemFromURL(String url) {
		if (url == null) {
			return null;
		}
		int b = url.indexOf(AS400);
		if (b == -1) {
			return null;
		}
		// "jdbc:as400:SYS1;libraries=LIB" gives "SYS1"; a URL without a ";" gives everything after
		// "as400:".
		return url.substring(b + AS400.length(), end(url, b));
	}

	/**
	 * url must not be null. "jdbc:as400:OLD;libraries=LIB" with NEW gives
	 * "jdbc:as400:NEW;libraries=LIB"; a URL without "as400:" comes back unchanged.
	 */
	public static String insertSystemInURL(String url, String system) {
		int b = url.indexOf(AS400);
		if (b == -1) {
			return url;
		}
		return url.substring(0, b + AS400.length()) + system + url.substring(end(url, b));
	}

	/**
	 * Replaces the value of the libraries property, or adds the property when the URL has none.
	 */
	public static String insertLibraryInURL(String url, String library) {
		// The property name is found in any case, so "LIBRARIES=" is replaced too; the rest of the
		// URL keeps its case.
		int b = url.toLowerCase().indexOf(LIBRARIES);
		if (b == -1) {
			// "jdbc:as400:SYS" with LIB gives "jdbc:as400:SYS;libraries=LIB".
			return url + ";" + LIBRARIES + library;
		}
		return url.substring(0, b + LIBRARIES.length()) + library + url.substring(end(url, b));
	}

	/**
	 * The end of the URL property that starts at from: the next ";" or the end of the URL.
	 */
	private static int end(String url, int from) {
		int e = url.indexOf(";", from);
		return e == -1 ? url.length() : e;
	}

	public static void updateProperties(String url, String library, String user, String password) throws Exception {
		SfmDBConfigProperties.setURL(url);
		SfmDBConfigProperties.setSchema(library);
		SfmDBConfigProperties.setUser(user);
		SfmDBConfigProperties.setPassword(password);
	}

	/**
	 * The lines of jsql_config.properties as it is on the class path, or of the file jsql.config names.
	 */
	public static List getPropertyList() throws Exception {
		List lines = new ArrayList();
		String file = System.getProperty("jsql.config");
		// A file named by jsql.config wins over the class path. ISO-8859-1 is the encoding
		// java.util.Properties uses for streams.
		BufferedReader reader = new BufferedReader(new InputStreamReader(file != null ? new java.io.FileInputStream(file) : DBConfigProperties.class.getClassLoader().getResourceAsStream(PROPERTIES), "ISO-8859-1"));
		String line;
		while ((line = reader.readLine()) != null) {
			lines.add(line);
		}
		reader.close();
		return lines;
	}

	public static byte[] getBytes(List lines) throws Exception {
		StringBuffer buffer = new StringBuffer();
		for (Iterator i = lines.iterator(); i.hasNext();) {
			// Every line ends with "\n", the last one too. The same encoding as getPropertyList
			// writes back the characters that were read.
			buffer.append((String) i.next()).append("\n");
		}
		return buffer.toString().getBytes("ISO-8859-1");
	}
}
