// Stand-in for the ESP web UI framework class nl.quarara.esp.servlet.ESPTranslationContext: the translator for the user's locale.
package nl.quarara.esp.servlet;

import nl.quarara.esp.util.TranslationHelper;

public class ESPTranslationContext
{
  public static TranslationHelper getTranslationHelper()
  {
    return new TranslationHelper(ESPUserContext.getLocale());
  }
}
