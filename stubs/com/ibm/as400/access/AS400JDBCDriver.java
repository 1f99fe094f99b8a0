// Stand-in for IBM Toolbox for Java (jt400) class com.ibm.as400.access.AS400JDBCDriver: DB2 for i of a stand-in system, signed on against its users.properties and handed on to H2 in the system folder.
package com.ibm.as400.access;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class AS400JDBCDriver implements Driver {
	private static final String PREFIX = "jdbc:as400:";

	static {
		try {
			DriverManager.registerDriver(new AS400JDBCDriver());
		}
		catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** jdbc:as400:SYSTEM[;property=value...] (also jdbc:as400://SYSTEM[/...]). */
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		Properties properties = new Properties();
		String[] parts = url.substring(PREFIX.length()).split(";");
		for (int i = 1; i < parts.length; i++) {
			int eq = parts[i].indexOf('=');
			if (eq > 0) properties.setProperty(parts[i].substring(0, eq).trim().toLowerCase(), parts[i].substring(eq + 1).trim());
		}
		if (info != null) properties.putAll(info);
		String system = parts[0].startsWith("//") ? parts[0].substring(2) : parts[0];
		if (system.indexOf('/') >= 0) system = system.substring(0, system.indexOf('/'));
		AS400 as400 = new AS400(system, properties.getProperty("user", ""), properties.getProperty("password", ""));
		try {
			as400.signon();
			return DriverManager.getConnection("jdbc:h2:file:" + as400.folder().getAbsolutePath() + "/db2/db;MODE=DB2;DATABASE_TO_UPPER=TRUE;AUTO_SERVER=TRUE", "sa", "");
		}
		catch (SQLException e) {
			throw e;
		}
		catch (java.net.UnknownHostException e) {
			throw new SQLException("The data source could not be found: " + system + ".", "08001", e);
		}
		catch (Exception e) {
			throw new SQLException("The application server rejected the connection. (" + e.getMessage() + ")", "08004", e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 20;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
