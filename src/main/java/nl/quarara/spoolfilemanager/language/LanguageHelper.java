package nl.quarara.spoolfilemanager.language;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the application texts; a key without a text is returned as is.
 */
public abstract class LanguageHelper {
	private static final String TEXTS = "nl.quarara.spoolfilemanager.ui.Texts";

	public static String getString(String key, Locale locale) {
		// Without a locale, the JVM default chooses the bundle.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		try {
			return ResourceBundle.getBundle(TEXTS, locale).getString(key);
		}
		catch (MissingResourceException e) {
			return key;
		}
	}
}
