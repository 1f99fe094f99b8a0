package nl.quarara.spoolfilemanager.queries;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import nl.quarara.esp.uiobjects.ODBQuery;
import nl.quarara.jsql.ExecutableQuery;
import nl.quarara.jsql.QueryFactory;
import nl.quarara.spoolfilemanager.db.DocumentLog;
import nl.quarara.spoolfilemanager.db.DocumentLogManager;
import nl.quarara.spoolfilemanager.db.DocumentLogManagerFactory;

/**
 * Document log query that always stays within the administration clause of the user; an empty
 * clause gives every document.
 */
public class DocumentLogQuery implements ODBQuery {
	private static final long serialVersionUID = 3127955406384716520L;
	private ExecutableQuery qry;
	private DocumentLogManager manager;
	private String administrationClause;

	public DocumentLogQuery(String administrationClause) throws Exception {
		this.administrationClause = administrationClause;
		manager = DocumentLogManagerFactory.getInstance();
		qry = QueryFactory.create(DocumentLog.class);
		qry.setCacheable(true);
	}

	public Collection fetchData(String filter, String ordering, Map parameters, int maxObjects) throws Exception {
		// The query object is reused, so every fetch sets filter, parameters, limit and ordering
		// anew.
		qry.setFilter(getFilter(filter));
		
		// A query without parameters gets an empty map.
		if (parameters == null) parameters = new HashMap();
		
		qry.setParameters(parameters);
		qry.setMaxObjects(maxObjects);
		qry.setOrdering(ordering);
		return manager.getCollection(qry);
	}

	/**
	 * True when a document log row within the clause points at this IFS path.
	 */
	public boolean isUrlUsed(String url) throws Exception {
		HashMap map = new HashMap();
		map.put(DocumentLog.URL, url);
		// One row is enough to answer, hence the limit of 1; the parameter is named after the
		// attribute.
		return fetchData(DocumentLog.URL + " = ?" + DocumentLog.URL, null, map, 1).size() > 0;
	}

	/**
	 * The clause and the filter are both bracketed, so an "or" in either cannot widen the other.
	 */
	private String getFilter(String filter) {
		if (administrationClause == null || administrationClause.trim().length() == 0) {
			return filter;
		}
		if (filter == null || filter.trim().length() == 0) {
			return "(" + administrationClause + ")";
		}
		// Clause "A or B" and filter "X" give "(A or B) and (X)".
		return "(" + administrationClause + ") and (" + filter + ")";
	}
}
