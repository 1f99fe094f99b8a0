// Stand-in for the ESP web UI framework interface nl.quarara.esp.uiobjects.ODBQuery: the rows of an ODBTable, filtered and ordered by the database.
package nl.quarara.esp.uiobjects;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public interface ODBQuery extends Serializable
{
  Collection fetchData(String filter, String ordering, Map parameters, int maxObjects) throws Exception;
}
