package nl.quarara.spoolfilemanager.adapters;

import javax.servlet.http.HttpSession;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.dataobject.HttpDataObject;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.Field;
import nl.quarara.esp.uiobjects.FieldGroup;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.esp.uiobjects.Message;
import nl.quarara.jeelog.Log;
import nl.quarara.spoolfilemanager.SfmDBConfigProperties;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.spoolfilemanager.session.ApplicationLifeCycleListener;
import nl.quarara.spoolfilemanager.ui.MenuBarHelper;

/**
 * Start screen: the database settings while they are not valid, else the login on the configured
 * system, which leads to the output queue screen with the menu of the user's role.
 */
public class LoginAdapter extends SpoolfileManagerAdapter {
	private static final long serialVersionUID = -6085023148562270319L;

	private FieldGroup fg = new FieldGroup();
	private Field system = new Field("Label.System");
	private Field userId = new Field("Label.User", "upper");
	private Field password = new Field("Label.Password", "password");
	private FloatBar fb = new FloatBar();

	public LoginAdapter(DataObject dataObject) throws Exception {
		super(dataObject);
		showTaskBar(false);

		system.setLength(10);
		// Read-only: the login always goes to the configured system, which main fills in.
		system.setReadonly(true);
		fg.add(system);

		userId.setLength(10);
		userId.setMaxLength(10);
		userId.setMandatory(true);
		fg.add(userId);

		password.setLength(10);
		password.setMandatory(true);
		fg.add(password);

		Action login = new Action("Button.Login", this, "login");
		login.setDefault(true);
		login.setValidationEnabled(true);
		fb.addAction(login);
	}

	public DataObject main(DataObject dataObject) throws Exception {
		// The context name must be known before the database settings screen copies the
		// properties files; a backup folder that cannot be made does not stop the start.
		try {
			ApplicationLifeCycleListener.setContextName(((HttpDataObject) dataObject).getRequest());
		}
		catch (Exception e) {
			Log.error(e);
		}
		// While the settings are not valid the settings screen is shown in place of the login.
		if (!ApplicationLifeCycleListener.settingsValid(false)) {
			return new DBConfigAdapter(dataObject).main(dataObject);
		}
		clearScreen(true, true, true);
		system.setValue(SfmDBConfigProperties.getSystem());
		dataObject.addUIObject(new Header("Title.Login", "screen_name"));
		dataObject.addUIObject(fg);
		dataObject.addUIObject(fb);
		return dataObject;
	}

	/**
	 * A non-null message of LoginHelper means the login failed; it is shown and the screen stays.
	 */
	public DataObject login(DataObject dataObject) throws Exception {
		// The user id is trimmed here and in the session, so both sign-ons use the same value. The
		// password is used as typed.
		LoginHelper loginHelper = new LoginHelper(system.getValue(), userId.getValue().trim(), password.getValue());
		String message = loginHelper.login();
		if (message != null) {
			// Cleared so a refused password is not sent back to the screen.
			password.setValue();
			dataObject.addUIObject(new Message(message, "error"));
			return dataObject;
		}
		// The admin role is read while signed on. This sign-on only checks the user; the other
		// screens sign on again with the session attributes.
		boolean admin = loginHelper.userIsAdmin();
		loginHelper.logout();

		// The other screens sign on with these session attributes.
		HttpSession session = ((HttpDataObject) dataObject).getRequest().getSession();
		session.setAttribute(LoginHelper.AS400, system.getValue());
		session.setAttribute(LoginHelper.USER, userId.getValue().trim());
		session.setAttribute(LoginHelper.PASSWORD, password.getValue());
		// MainAdapter.isMain compares its class name with this attribute.
		session.setAttribute(MainAdapter.MAIN, OutputQueueAdapter.class.getName());
		// Cleared from the field once it is copied into the session.
		password.setValue();

		dataObject.addUIObject(MenuBarHelper.getMenuBar(admin, dataObject));
		// The login screen closes; the output queue screen is the main screen from now on.
		destroyAdapter(dataObject);
		return new OutputQueueAdapter(dataObject).show(dataObject);
	}

	/**
	 * Log off: the session ends, so a next login starts without the screens and settings of this
	 * one.
	 */
	public DataObject newLogin(DataObject dataObject) throws Exception {
		((HttpDataObject) dataObject).getRequest().getSession().invalidate();
		// main sets the context name again from the new request before anything else.
		return main(dataObject);
	}
}
