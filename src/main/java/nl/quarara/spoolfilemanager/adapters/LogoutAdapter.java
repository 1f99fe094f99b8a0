package nl.quarara.spoolfilemanager.adapters;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.dataobject.HttpDataObject;
import nl.quarara.esp.uiobjects.Message;

/**
 * Log off of a single sign-on session: the session ends without a new login.
 */
public class LogoutAdapter extends SpoolfileManagerAdapter {
	private static final long serialVersionUID = 3941675827216004873L;

	public LogoutAdapter(DataObject dataObject) {
		super(dataObject);
		showTaskBar(false);
	}

	public DataObject logout(DataObject dataObject) throws Exception {
		((HttpDataObject) dataObject).getRequest().getSession().invalidate();
		// Unlike LoginAdapter.newLogin no login screen follows; only the logged_off message is
		// shown.
		clearScreen(true, true, true);
		dataObject.addUIObject(new Message("logged_off"));
		return dataObject;
	}
}
