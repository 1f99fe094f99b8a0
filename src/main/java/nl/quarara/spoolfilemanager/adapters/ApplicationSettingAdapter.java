/*
 * Shows the application properties in a settings panel with OK and Exit buttons and stores them on
 * OK. The panel is built on the applicationSettings table, and save passes that same table to
 * Constants.setProperties. Save is also the point where switching the coupling on triggers XML
 * creation.
 */
package nl.quarara.spoolfilemanager.adapters;

import java.util.Hashtable;
import java.util.Properties;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.conversion.XMLCreator;
import nl.quarara.spoolfilemanager.ui.ApplicationSettingsPanel;

public class ApplicationSettingAdapter extends SpoolfileManagerAdapter {
  private static final long serialVersionUID = 5454670786488269048L;
  private FloatBar buttonBar = new FloatBar();
  private Hashtable applicationSettings;
  /**
   * Holds the onbasecoupling flag as it was when the adapter was created, so save can tell whether
   * the user has just switched the coupling on.
   */
  private boolean onBaseCoupling;
  private ApplicationSettingsPanel applicationSettingsPanel;

  public ApplicationSettingAdapter(DataObject dataObject) throws Exception {
    super(dataObject);
    setSingleton(true);
    Properties properties = Constants.getProperties();
    onBaseCoupling = "true".equalsIgnoreCase(properties.getProperty("onbasecoupling"));
    applicationSettings = Constants.getProperties();
    applicationSettingsPanel = new ApplicationSettingsPanel(applicationSettings);

    Action save = new Action("Button.OK", this, "save");
    save.setDefault(true);
    save.setValidationEnabled(true);
    // The alert key warns before saving, since save may run XML creation.
    save.setAlertMessage("this_may_take_a_while");
    buttonBar.addAction(save);
    buttonBar.addAction(new Action("Button.Exit", this, "finish"));
  }

  public DataObject main(DataObject dataObject) throws Exception {
    clearScreen(true, false, true);
    dataObject.addUIObject(new Header("properties", "screen_name"));
    dataObject.addUIObject(applicationSettingsPanel);
    dataObject.addUIObject(buttonBar);
    return dataObject;
  }

  public DataObject save(DataObject dataObject) throws Exception {
    // XML is created only when the box is ticked now and was off at construction; saving with it
    // already on, or turning it off, skips createXML.
    if (applicationSettingsPanel.onBaseCoupling.isChecked() && !onBaseCoupling) {
      XMLCreator.createXML();
    }
    Constants.setProperties(applicationSettings);
    return finish(dataObject);
  }

  @Override
  public String getDescription() {
    return translate(getShortDescription());
  }

  @Override
  public String getShortDescription() {
    return "properties";
  }

  @Override
  public String getProcessIconUrl() {
    return "cog.png";
  }
}
