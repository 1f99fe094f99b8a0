// Stand-in for the ESP web UI framework class nl.quarara.esp.servlet.ESPUserContext: the user's locale (the application's texts are Dutch).
package nl.quarara.esp.servlet;

import java.util.Locale;

import nl.quarara.esp.uiobjects.Host;

public class ESPUserContext
{
  public static Locale getLocale()
  {
    return Host.LOCALE;
  }
}
