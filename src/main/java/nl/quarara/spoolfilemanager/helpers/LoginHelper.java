/*
 * Holds the credentials for one IBM i system and manages a single connection taken from
 * AS400ConnectionManager. login opens the connection once and prepares its job, the getters and
 * userIsAdmin read that state, and logout hands the connection back so that a later login takes a
 * new one. The connection field is transient, so a deserialized instance has no connection until
 * login is called.
 */
package nl.quarara.spoolfilemanager.helpers;

import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.User;

import java.io.Serializable;
import java.net.UnknownHostException;

import nl.quarara.jeelog.Log;
import nl.quarara.jsql.DBConfigProperties;
import nl.quarara.spoolfilemanager.language.LanguageHelper;
import nl.quarara.util.AS400ConnectionManager;
import nl.quarara.util.AS400Enhanced;

/**
 * 
 * Deze class slaat een aantal gegevens op.
 *
 */
public class LoginHelper implements Serializable {
	private static final long serialVersionUID = 2736912065282320489L;
	public static final String AS400 = "as400";
	public static final String USER = "user";
	public static final String PASSWORD = "password";
	public static final String PASSWORD_EXPIRES = "password_expires";
	private String system;
	private String user;
	private String password;
	private transient AS400Enhanced as400;
	private int daysUntilExp;
	private boolean passwordExpired;

	public LoginHelper(String system, String user, String password) {
		this.system = system;
		this.user = user;
		this.password = password;
	}

	/**
	 * Returns null on success and a message otherwise; when a connection is already held it does
	 * nothing and returns null.
	 */
	public String login() {
		if (Log.debug()) {
			Log.debug(system);
			Log.debug(user);
		}
		String message = null;
		try {
			if (as400 == null) {
				as400 = AS400ConnectionManager.instance().getNonNullConnection(system, user, password);
				daysUntilExp = as400.getDaysUntilExpiration();

				// Set the default inquiry message reply and extend the library list of the job.
				CommandCall cmd = new CommandCall(as400);
				// A failing job setup command is only printed, so login still succeeds and keeps
				// the connection.
				try {
					cmd.run("CHGJOB INQMSGRPY(*DFT)");
					cmd.run("ADDLIBLE QGPL");
					cmd.run("ADDLIBLE " + DBConfigProperties.getInstance().getSchema("sfm"));
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		catch (java.net.UnknownHostException uhe) {
			message = LanguageHelper.getString("unknow_host", null) + ": " + system;
		}
		catch (AS400SecurityException e) {
			message = e.getMessage();
			// Only a security failure whose return code is 7 sets the expired flag; any other
			// security failure clears it.
			setPasswordExpired(7 == e.getReturnCode());
		}
		catch (Exception e) {
			message = e.getMessage();
		}
		return message;
	}

	public void logout() {
		if (as400 != null) {
			CommandCall cmd = new CommandCall(as400);
			try {
				cmd.run("RCLRSC LVL(*CALLER) OPTION(*NORMAL)");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// The password goes back along with the connection, and clearing the field afterwards
			// lets the next login fetch a fresh connection.
			AS400ConnectionManager.instance().returnConnection(as400, password);
			as400 = null;
		}
	}
	
	public boolean userIsAdmin() throws Exception  {
		// The name is trimmed and upper-cased first, so " sfmsysbeh " also matches one of the two
		// admin names.
		return "SFMSYSBEH"
				.equals(getUser().trim().toUpperCase()) ||
				"APPSYSBEH"
				.equals(getUser().trim().toUpperCase());
	}

	public int getDaysUntilExpiration() {
		return daysUntilExp;
	}

	public AS400Enhanced getAs400() {
		return as400;
	}
	
	public String getUser(){
		return user;
	}
	
	public String getUserDescription() throws Exception {
		return new User(getAs400(), user)
		.getDescription();
	}

	public void setPasswordExpired(boolean passwordExpired) {
		this.passwordExpired = passwordExpired;
	}

	public boolean isPasswordExpired() {
		return passwordExpired;
	}
}
