/*
 * Lets a user enter the IBM i system, user, password and library for the database connection,
 * checks them with a sign-on, and stores them in the JDBC properties. The constructor calls
 * copyPropertiesFiles before the SfmDBConfigProperties getters fill the four mandatory fields.
 * main shows those fields with OK and Download buttons. save changes nothing unless the login
 * succeeds; it then rewrites the URL and properties, shows where jsql_config.properties lives,
 * sets the class path from the request, and passes true to settingsValid. download returns the
 * current property list as a text file.
 */
package nl.quarara.spoolfilemanager.adapters;

import nl.quarara.esp.dataobject.BinaryObject;
import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.dataobject.HttpDataObject;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.Field;
import nl.quarara.esp.uiobjects.FieldGroup;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.esp.uiobjects.Message;
import nl.quarara.jsql.DBConfigProperties;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.SfmDBConfigProperties;
import nl.quarara.spoolfilemanager.helpers.DBPropertiesHelper;
import nl.quarara.spoolfilemanager.helpers.LoginHelper;
import nl.quarara.spoolfilemanager.session.ApplicationLifeCycleListener;

public class DBConfigAdapter extends SpoolfileManagerAdapter {
	private static final long serialVersionUID = 2493095792082411240L;

  public static final String PAGE = DBConfigAdapter.class.getName();

	private FieldGroup fg = new FieldGroup();
	private Field system = new Field("Label.System");
  private Field userId = new Field("Label.User", "upper");
  private Field password = new Field("Label.Password", "password");
  private Field library = new Field("Label.Library", "upper");
	private FloatBar fb = new FloatBar();

	public DBConfigAdapter(DataObject dataObject) throws Exception {
		super(dataObject);
		showTaskBar(false);
		// Runs before the getters below read the current system, user, password and schema into
		// the fields.
		ApplicationLifeCycleListener.copyPropertiesFiles();

		system.setLength(10);
		system.setMandatory(true);
		system.setValue(SfmDBConfigProperties.getSystem());
		fg.add(system);

    userId.setLength(10);
    // User and library are capped at ten characters, while system and password set only the
    // display length.
    userId.setMaxLength(10);
    userId.setMandatory(true);
    userId.setValue(SfmDBConfigProperties.getUser());
    fg.add(userId);

    password.setLength(10);
    password.setMandatory(true);
    password.setValue(SfmDBConfigProperties.getPassword());
    fg.add(password);

    library.setLength(10);
    library.setMaxLength(10);
    library.setMandatory(true);
    library.setValue(SfmDBConfigProperties.getSchema());
    fg.add(library);

		Action save = new Action("Button.OK", this, "save");
		save.setDefault(true);
    save.setValidationEnabled(true);
    fb.addAction(save);

    Action download = new Action("Button.Download", this, "download");
    download.setIsDownloadAction(true);
    fb.addAction(download);
	}

	public DataObject main(DataObject dataObject) throws Exception {
		clearScreen(false, false, true);
		dataObject.addUIObject(new Header("Title.DBConfig", "screen_name"));
		dataObject.addUIObject(fg);
		dataObject.addUIObject(fb);
		return dataObject;
	}

  /**
   * Each field value is trimmed where it is read; a non-null message from login means the sign-on
   * failed, and it is shown with no settings changed.
   */
  public DataObject save(DataObject dataObject) throws Exception {
    LoginHelper loginHelper = new LoginHelper(system.getValue().trim(), userId.getValue().trim(), password.getValue().trim());
    String message = loginHelper.login();
    if (message != null) {
      dataObject.addUIObject(new Message(message));
      return dataObject;
    }
    // The new system and library are inserted into the stored URL before the properties are
    // rewritten with the library as schema, plus the user and password.
    String url = SfmDBConfigProperties.getURL();
    url = DBPropertiesHelper.insertSystemInURL(url, system.getValue().trim());
    url = DBPropertiesHelper.insertLibraryInURL(url, library.getValue().trim());
    DBPropertiesHelper.updateProperties(url, library.getValue().trim(), userId.getValue().trim(), password.getValue().trim());
    // The resource path is looked up through the class loader of DBConfigProperties and appended
    // to the translated confirmation.
    dataObject.addUIObject(new Message(dataObject.translate("config_is_saved", dataObject.getLocale()) + ": " + DBConfigProperties.class.getClassLoader().getResource("jsql_config.properties").getPath()));
		Constants.setClassPath(((HttpDataObject)dataObject).getRequest());
    // The logout comes only after the properties are written and the class path is set.
    loginHelper.logout();
    ApplicationLifeCycleListener.settingsValid(true);
		return dataObject;
	}

  /**
   * The property list comes from DBPropertiesHelper and is offered as a plain-text download named
   * jsql_config.properties.
   */
  public DataObject download(DataObject dataObject) throws Exception {
    BinaryObject bobj = new BinaryObject(DBPropertiesHelper.getBytes(DBPropertiesHelper.getPropertyList()), "text/plain", dataObject);
    bobj.openSaveAsDialog("jsql_config.properties");
    return bobj;
  }
}
