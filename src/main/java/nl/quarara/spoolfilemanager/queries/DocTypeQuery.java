/*
 * Fetches DocType rows through one cacheable query object built in the constructor. Each fetchData
 * call overwrites the filter, parameters, limit and ordering on that same object before handing it
 * to the DocTypeManager, so all calls on one instance share that state.
 */
package nl.quarara.spoolfilemanager.queries;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import nl.quarara.esp.uiobjects.ODBQuery;
import nl.quarara.jsql.ExecutableQuery;
import nl.quarara.jsql.QueryFactory;
import nl.quarara.spoolfilemanager.db.DocType;
import nl.quarara.spoolfilemanager.db.DocTypeManager;
import nl.quarara.spoolfilemanager.db.DocTypeManagerFactory;

public class DocTypeQuery implements ODBQuery {
	private static final long serialVersionUID = 5695343227368740333L;
	private ExecutableQuery qry;
	private DocTypeManager manager;

	public DocTypeQuery() throws Exception {
		manager = DocTypeManagerFactory.getInstance();
		qry = QueryFactory.create(DocType.class);
		qry.setCacheable(true);
	}

	public Collection fetchData(String filter, String ordering, Map parameters, int maxObjects) throws Exception {
		qry.setFilter(filter);
		
		// A null map is replaced by an empty one before it is set on the query.
		if (parameters == null) parameters = new HashMap();
		
		qry.setParameters(parameters);
		qry.setMaxObjects(maxObjects);
		qry.setOrdering(ordering);
		return manager.getCollection(qry);
	}
}
