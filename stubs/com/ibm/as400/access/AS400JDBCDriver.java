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

	/** jdbc:as400:SYSTEM[;property=value...], signed on with the user and password given to connect. */
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		// Everything after the first ';', such as libraries or naming, is ignored in this stub;
		// the jt400 driver applies those properties.
		String system = url.substring(PREFIX.length()).split(";")[0];
		AS400 as400 = new AS400(system, info.getProperty("user", ""), info.getProperty("password", ""));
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
