// Stand-in for the ESP web UI framework class nl.quarara.esp.language.LanguageHelper: a text of the application's Texts bundle in the user's language.
package nl.quarara.esp.language;

import nl.quarara.esp.servlet.ESPUserContext;
import nl.quarara.esp.uiobjects.Host;

public class LanguageHelper
{
  public static String getString(String key)
  {
    return Host.translate(key, ESPUserContext.getLocale());
  }
}
