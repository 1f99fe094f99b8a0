// Stand-in for the ESP web UI framework class nl.quarara.esp.adapter.Adapter: a screen's controller; its public DataObject m(DataObject) methods are what actions run.
package nl.quarara.esp.adapter;

import java.io.Serializable;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.servlet.ESPUserContext;
import nl.quarara.esp.uiobjects.Host;

public class Adapter implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** A new adapter opens its screen on top of the session's screens. */
  public Adapter(DataObject dataObject)
  {
    Host.adapterCreated(this);
  }

  /** Takes windows and dialogs, the menu bar, and the rest except messages off this adapter's screen. */
  public void clearScreen(boolean windows, boolean menuBar, boolean content)
  {
    Host.clearScreen(this, windows, menuBar, content);
  }

  public void destroyAdapter(DataObject dataObject)
  {
    Host.close(this, true);
  }

  /** Closes this screen; the one before it shows again. */
  public DataObject finish(DataObject dataObject) throws Exception
  {
    Host.close(this, false);
    return dataObject;
  }

  public Object getSessionAttribute(String name)
  {
    return Host.sessionAttribute(name);
  }

  /** A singleton adapter is made once per session and kept after finish. */
  public void setSingleton(boolean singleton)
  {
    Host.singleton(this, singleton);
  }

  public void showTaskBar(boolean show)
  {
    Host.taskBar(this, show);
  }

  public String translate(String key)
  {
    return Host.translate(key, ESPUserContext.getLocale());
  }

  public String getDescription()
  {
    return translate(getShortDescription());
  }

  public String getShortDescription()
  {
    return getClass().getSimpleName();
  }

  public String getProcessIconUrl()
  {
    return null;
  }

  /** The method an action without one runs. */
  public String getDefaultAction()
  {
    return "main";
  }

  protected String getHelpApplicationName()
  {
    return null;
  }
}
