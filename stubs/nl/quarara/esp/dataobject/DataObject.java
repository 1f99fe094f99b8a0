// Stand-in for the ESP web UI framework class nl.quarara.esp.dataobject.DataObject: what an action gets and gives back; UI objects added go onto the current screen.
package nl.quarara.esp.dataobject;

import java.io.Serializable;
import java.util.Locale;

import nl.quarara.esp.servlet.ESPSessionContext;
import nl.quarara.esp.servlet.ESPUserContext;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.Host;
import nl.quarara.esp.uiobjects.Screen;
import nl.quarara.esp.uiobjects.UIObject;

public class DataObject implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** A MenuBar becomes the session's menu bar; the rest goes onto the current screen. */
  public void addUIObject(UIObject object)
  {
    Host.add(object);
  }

  /** "true" or "false": the answer to the dialog whose action runs. */
  public String getDialogAnswer()
  {
    return Host.answer();
  }

  public Action getExecutedActionObject()
  {
    return Host.executed();
  }

  public Locale getLocale()
  {
    return ESPUserContext.getLocale();
  }

  public Screen getScreen()
  {
    return ESPSessionContext.getScreen();
  }

  public Object getSessionAttribute(String name)
  {
    return Host.sessionAttribute(name);
  }

  public String translate(String key, Locale locale)
  {
    return Host.translate(key, locale);
  }
}
