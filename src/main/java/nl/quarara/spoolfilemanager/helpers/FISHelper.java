package nl.quarara.spoolfilemanager.helpers;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nl.quarara.jsql.DBData;
import nl.quarara.jsql.DBPersistenceManager;
import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.DBConnection;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.db.DocumentLog;

/**
 * FIS keeps per user profile the administrations (companies) the user may work with, in a file
 * of its data library.
 */
public abstract class FISHelper {
	private static final String USER_ADMINISTRATIONS = "USRADM";
	private static final String USER_PROFILE = "USRPRF";
	private static final String COMPANY = "COMPANY";

	/**
	 * Administrators get no restriction; any other user sees only the documents of their own
	 * administrations, and a user without any gets an exception instead of an empty list.
	 */
	public static String getAdministrationClause(LoginHelper loginHelper) throws Exception {
		if (loginHelper.userIsAdmin()) {
			return "";
		}
		String sql = "SELECT " + COMPANY + " FROM " + Constants.getDataLibrary() + "." + USER_ADMINISTRATIONS + " WHERE " + USER_PROFILE + " = ?";
		StringBuffer clause = new StringBuffer();
		ConnectionProvider provider = DBPersistenceManager.getConnectionProvider(DBData.getDefaultDBData("sfm"));
		DBConnection conn = provider.getConnection();
		try {
			// The key holds the SQL, which changes with the data library of the settings.
			String pskey = FISHelper.class.getName() + "." + sql;
			PreparedStatement ps = conn.getPreparedStatement(pskey);
			if (ps == null) {
				ps = conn.getPreparedStatement(pskey, sql);
			}
			// The profile is matched trimmed and in capitals, so "jan " finds JAN.
			ps.setString(1, loginHelper.getUser().trim().toUpperCase());
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// Companies 01 and 02 give "<COMPANY_ID> = '01' or <COMPANY_ID> = '02'", with
				// <COMPANY_ID> the DocumentLog.COMPANY_ID attribute.
				if (clause.length() > 0) {
					clause.append(" or ");
				}
				// The company ids come from the database; quotes are doubled all the same.
				clause.append(DocumentLog.COMPANY_ID + " = '" + rs.getString(1).trim().replaceAll("'", "''") + "'");
			}
			rs.close();
		}
		finally {
			// Returned in finally, so also when the query throws.
			provider.returnConnection(conn);
		}
		// Checked after the connection is returned, so this exception never keeps a connection
		// out.
		if (clause.length() == 0) {
			throw new Exception("no_administrations");
		}
		return clause.toString();
	}
}
