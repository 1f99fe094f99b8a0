// Stand-in for the IBM i helper library class nl.quarara.util.AS400ConnectionManager: a pool of signed-on connections per system, user and password.
package nl.quarara.util;

import com.ibm.as400.access.AS400;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AS400ConnectionManager {
	private static final AS400ConnectionManager INSTANCE = new AS400ConnectionManager();
	private final Map free = new HashMap();
	private final List all = new ArrayList();

	public static AS400ConnectionManager instance() {
		return INSTANCE;
	}

	static String key(String system, String user, String password) {
		return system.trim().toUpperCase() + "/" + user.trim().toUpperCase() + "/" + password;
	}

	/** A free pooled connection, or a new one that signs on (UnknownHostException, AS400SecurityException). */
	public synchronized AS400Enhanced getNonNullConnection(String system, String user, String password) throws Exception {
		List list = (List) free.get(key(system, user, password));
		if (list != null && !list.isEmpty()) return (AS400Enhanced) list.remove(list.size() - 1);
		AS400Enhanced as400 = new AS400Enhanced(system, user, password);
		all.add(as400);
		return as400;
	}

	public synchronized void returnConnection(AS400 as400, String password) {
		String key = ((AS400Enhanced) as400).key;
		List list = (List) free.get(key);
		if (list == null) free.put(key, list = new ArrayList());
		if (!list.contains(as400)) list.add(as400);
	}

	public synchronized void disconnectAll() {
		for (int i = 0; i < all.size(); i++) {
			((AS400) all.get(i)).disconnectAllServices();
		}
		all.clear();
		free.clear();
	}

	/** The job log of the user's pooled connection as CSV text. */
	public String getJobLogs(String system, String user, String password) throws Exception {
		AS400Enhanced as400 = getNonNullConnection(system, user, password);
		try {
			return as400.jobLog();
		}
		finally {
			returnConnection(as400, password);
		}
	}
}
