// Stand-in for the maker's suite host nl.quarara.vegas.suite.Suite: installed applications, their stored settings and suite events.
package nl.quarara.vegas.suite;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.quarara.suite.beans.Settings;

public class Suite
{
  public static final String CONTEXT_INITIALIZED = "contextInitialized";
  public static final String SAVE_SETTINGS = "saveSettings";
  public static final String SETTINGS_RELOADED = "settingsReloaded";

  private static final Map<String, ApplicationAdapter> applications = new HashMap<>();
  private static final Map<String, List<SuiteEventListener>> listeners = new HashMap<>();

  public static synchronized void installApplication(ApplicationAdapter application)
  {
    applications.put(application.getApplicationName(), application);
  }

  /** The installed application of that name, null when it is not installed. */
  public static synchronized Object getInstalledApplication(String name)
  {
    return applications.get(name);
  }

  /** The stored settings map of the application, null when none are stored. */
  public static Object getApplicationSettings(String name)
  {
    try
    {
      return Settings.load().getApplicationSettings().get(name);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  public static EmailSettings getEmailSettings() throws IOException
  {
    return Settings.load().getEmailSettings();
  }

  public static void addContextInitializedListener(SuiteEventListener listener)
  {
    addListener(CONTEXT_INITIALIZED, listener);
  }

  public static void addSaveSettingsListener(SuiteEventListener listener)
  {
    addListener(SAVE_SETTINGS, listener);
  }

  public static void addSettingsReloadedListener(SuiteEventListener listener)
  {
    addListener(SETTINGS_RELOADED, listener);
  }

  /** Tells every listener of that event type, in the order they were added. */
  public static void fireEvent(String eventType)
  {
    List<SuiteEventListener> current;
    synchronized (Suite.class)
    {
      current = new ArrayList<>(listeners.getOrDefault(eventType, new ArrayList<>()));
    }
    for (SuiteEventListener listener : current)
      listener.onEvent(eventType);
  }

  private static synchronized void addListener(String eventType, SuiteEventListener listener)
  {
    listeners.computeIfAbsent(eventType, type -> new ArrayList<>()).add(listener);
  }
}
