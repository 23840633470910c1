// rs.lib engine stand-in.
package rs.lib.locale;

import java.util.Locale;

public class RsLocale {
	/**
	 * Gives the key back untranslated, where a real lookup returns the localized string.
	 */
	public static String get(String key) { return key; }
	public static String getLocale() { return Locale.getDefault().toString(); }
	public static String getLocaleLang(String locale) { return locale.split("[_-]")[0]; }
}
