// Stand-in for the ESP web UI framework class nl.quarara.esp.servlet.ESPSessionContext: the session (and its current screen) the calling thread serves.
package nl.quarara.esp.servlet;

import javax.servlet.http.HttpSession;

import nl.quarara.esp.uiobjects.Host;
import nl.quarara.esp.uiobjects.Screen;

public class ESPSessionContext
{
  public static Screen getScreen()
  {
    return Host.currentScreen();
  }

  public static void setSession(HttpSession session)
  {
    Host.bind(session);
  }
}
