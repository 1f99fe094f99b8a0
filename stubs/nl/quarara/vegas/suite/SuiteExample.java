// Plays the suite's part for trying Application: installs it, fires the context event, stores and reads its settings, builds its settings panel.
package nl.quarara.vegas.suite;

import java.util.Arrays;
import java.util.Map;

import nl.quarara.spoolfilemanager.Application;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.ui.ApplicationSettingsPanel;

/**
 * Drives an Application through the stub Suite: installs it, fires context-initialized, stores
 * folder and coupling settings, and prints its info, properties and settings panel state.
 */
public class SuiteExample
{
  /** Arguments: the folder setting to store. */
  public static void main(String[] args) throws Exception
  {
    Application application = new Application();
    Suite.installApplication(application);
    System.out.println(application.getApplicationLabel() + " installed, in suite: " + Constants.inSuite());
    Suite.fireEvent(Suite.CONTEXT_INITIALIZED);
    for (String[] row : application.getApplicationInfo())
      System.out.println(Arrays.toString(row));
    System.out.println("database manager: " + application.getDatabase().getManagerClassName());
    System.out.println("folder before: " + Constants.getProperties().getProperty(Constants.FOLDER));
    Map settings = (Map)application.createApplicationSettings();
    settings.put(Constants.FOLDER, args.length > 0 ? args[0] : "/sfm/docs");
    settings.put(Constants.ONBASECOUPLING, "true");
    Application.setApplicationSettings(settings);
    System.out.println("folder after: " + Constants.getProperties().getProperty(Constants.FOLDER));
    ApplicationSettingsPanel panel = (ApplicationSettingsPanel)application.getSettingMaintenenanceUIComponent(Application.getApplicationSettings());
    System.out.println("settings panel built, onbasecoupling: " + panel.onBaseCoupling.isChecked());
  }
}
