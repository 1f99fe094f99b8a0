// Stand-in for the ESP web UI framework class nl.quarara.esp.util.TranslationHelper: texts of the application's Texts bundle in one locale, the key itself when missing.
package nl.quarara.esp.util;

import java.util.Locale;

import nl.quarara.esp.uiobjects.Host;

public class TranslationHelper
{
  private Locale locale;

  public TranslationHelper(Locale locale)
  {
    this.locale = locale;
  }

  public String translate(String key)
  {
    return Host.translate(key, locale);
  }
}
