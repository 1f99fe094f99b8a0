/*
 * Reads the document-type counters of the sfm database in two ways. The summary builds GROUP BY
 * SQL from the metadata's column names and runs it through a prepared statement cached on the
 * connection. It wraps each result row in a DocTypeCounter_Impl that is never stored. The monthly
 * detail uses the jsql query API instead, with named parameters over a date range that includes
 * its start and excludes its end.
 */
package nl.quarara.spoolfilemanager.helpers;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

import nl.quarara.jsql.DBData;
import nl.quarara.jsql.DBPersistenceManager;
import nl.quarara.jsql.ExecutableQuery;
import nl.quarara.jsql.QueryFactory;
import nl.quarara.jsql.sql.ConnectionProvider;
import nl.quarara.jsql.sql.DBConnection;
import nl.quarara.jsql.sql.PersistenceMetaData;
import nl.quarara.spoolfilemanager.db.DocTypeCounter;
import nl.quarara.spoolfilemanager.db.DocTypeCounterDataBean;
import nl.quarara.spoolfilemanager.db.DocTypeCounterManagerFactory;
import nl.quarara.spoolfilemanager.db.impl.DocTypeCounter_Impl;
import nl.quarara.spoolfilemanager.db.impl.PersistenceMetaDataDocTypeCounter;

public abstract class DocTypeCounterHelper {

	/**
	 * One row per document type holding the total of all its days; the rows are not stored and
	 * carry no date.
	 */
	public static Collection getDocTypeSummary() throws Exception {
		DBData dbd = DBData.getDefaultDBData("sfm");
		ConnectionProvider provider = DBPersistenceManager.getConnectionProvider(dbd);
		PersistenceMetaData pmd = PersistenceMetaDataDocTypeCounter.getInstance();
		// The DocTypeCounter attribute names are turned into column names; doctype is used twice,
		// in the SELECT and in the GROUP BY.
		String doctype = pmd.getFieldName(DocTypeCounter.DOCTYPE, provider);
		String sql = "SELECT " + doctype + ", SUM(" + pmd.getFieldName(DocTypeCounter.COUNTER, provider) + ") FROM "
				+ provider.getPrefix() + pmd.getTableName(provider) + " GROUP BY " + doctype;

		ArrayList list = new ArrayList();
		DBConnection dbc = provider.getConnection();
		try {
			// The key is fixed, so the SQL is prepared on a connection's first call and reused
			// after that; the SQL for one connection must therefore stay the same.
			String pskey = DocTypeCounterHelper.class.getName() + ".getDocTypeSummary";
			PreparedStatement prep = dbc.getPreparedStatement(pskey);
			if (prep == null) {
				prep = dbc.getPreparedStatement(pskey, sql);
			}
			ResultSet rs = prep.executeQuery();
			while (rs.next()) {
				DocTypeCounterDataBean bean = new DocTypeCounterDataBean();
				bean.setDoctype(rs.getString(1));
				// Columns are read by position: 1 is the document type and 2 is the sum over all
				// its rows.
				bean.setCounter(rs.getInt(2));
				list.add(new DocTypeCounter_Impl(dbd, bean));
			}
			rs.close();
		} finally {
			// In finally, so the connection goes back to the provider even when the query throws.
			provider.returnConnection(dbc);
		}
		return list;
	}

	/**
	 * The stored rows of one document type in a month; month is 1-based (1 = January).
	 */
	public static ArrayList<DocTypeCounter> getDocTypeDetails(String docType, int year, int month) throws Exception {
		Calendar cal = Calendar.getInstance();
		// clear() drops the current time of day, so both bounds fall at midnight in the default
		// time zone.
		cal.clear();
		cal.set(year, month - 1, 1);
		java.sql.Date from = new java.sql.Date(cal.getTimeInMillis());
		// Calendar rolls the year over: month 12 gives from the first of December and to the first
		// of January of the next year.
		cal.add(Calendar.MONTH, 1);
		java.sql.Date to = new java.sql.Date(cal.getTimeInMillis());

		ExecutableQuery qry = QueryFactory.create(DocTypeCounter.class);
		// Date >= from and < to selects exactly one month; docType is bound as a parameter, never
		// pasted into the filter.
		qry.setFilter(DocTypeCounter.DOCTYPE + " = ?doctype and " + DocTypeCounter.DATE + " >= ?from and " + DocTypeCounter.DATE + " < ?to");
		HashMap parameters = new HashMap();
		parameters.put("doctype", docType);
		parameters.put("from", from);
		parameters.put("to", to);
		qry.setParameters(parameters);
		qry.setOrdering(DocTypeCounter.DATE);
		// The manager's collection is copied into a typed ArrayList to match the return type.
		return new ArrayList<DocTypeCounter>(DocTypeCounterManagerFactory.getInstance().getCollection(qry));
	}
}
