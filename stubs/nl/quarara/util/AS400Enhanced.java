// Stand-in for the IBM i helper library class nl.quarara.util.AS400Enhanced: a pooled connection that signs on when made and knows the password expiration.
package nl.quarara.util;

import com.ibm.as400.access.AS400;

public class AS400Enhanced extends AS400 {
	private static final long serialVersionUID = 1L;
	final String key;
	private final int daysUntilExpiration;

	AS400Enhanced(String system, String user, String password) throws Exception {
		super(system, user, password);
		key = AS400ConnectionManager.key(system, user, password);
		daysUntilExpiration = signon();
	}

	String jobLog() throws Exception {
		return getJobLog();
	}

	/** Days until the password expires, -1 when it does not expire. */
	public int getDaysUntilExpiration() {
		return daysUntilExpiration;
	}
}
