/*
 * Translates a value, taken as a language key, into text for the locale that ESPUserContext
 * reports.
 */
package nl.quarara.spoolfilemanager.util;

import nl.quarara.esp.servlet.ESPUserContext;
import nl.quarara.esp.util.Transformer;
import nl.quarara.spoolfilemanager.language.LanguageHelper;

public class TranslateTransFormer implements Transformer {
  private static final long serialVersionUID = 3189693108096878809L;

  @Override
  public Object transform(Object object) {
      // Any non-String input makes this cast throw ClassCastException.
      return LanguageHelper.getString((String)object, ESPUserContext.getLocale());
  }
}
