package app.keyboard.panel;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

import java.util.Locale;

/**
 * Tracks which languages are active for processing. Also knows how
 * to parse its configuration string.
 */
public class LanguageSelector {
    /** Index of the currently selected language. */
    public int selectedIndex = 0;

    // Currently active languages.
    public Locale[] locales;
    public String[] languages;

    public String savedLanguages;

    public LatinIME ime;

    public Locale systemLocale;
    public String fallbackLanguage;
    public Locale fallbackLocale;

    /**
     * Before the first successful load, languages is null, so this relies on locales being empty
     * until then.
     */
    public String getCurrentLanguage() {
        // An empty locales array means degraded mode; the system-derived language is used instead.
        if (locales.length == 0) return fallbackLanguage;
        return languages[selectedIndex];
    }

    public Locale getCurrentLocale() {
        if (locales.length == 0) return systemLocale;
        return locales[selectedIndex];
    }

    public static String capitalize(String s) {
        if(s.length() == 0) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public LanguageSelector(LatinIME im) {
        ime = im;

        locales = new Locale[]{ };
    }

    /**
     * Reads configuration from the preference manager. Returns true
     * if something has changed.
     */
    public boolean loadLanguages(SharedPreferences pref) {
        // The default list ends with a comma; String.split drops the trailing empty entry, so it
        // yields two languages.
        String langs = pref.getString("selected_languages", "ur_PK,en_US,");
        String lang = pref.getString("input_language", null);

        // Reached only when the stored value is an empty string, because the default covers a
        // missing key.
        if (langs == null || langs.length() < 1) {
            // Sane degraded behaviour: get single locale from the system.
            systemLocale = ime.getResources().getConfiguration().locale;
            String country = systemLocale.getCountry();

            // Builds "language_COUNTRY", or only "language" when the system locale has no country.
            fallbackLanguage = systemLocale.getLanguage() + (TextUtils.isEmpty(country) ? "" : "_"+country);

            // Forgotten, so that storing the same list again is a change.
            savedLanguages = null;
            // Returns false when already degraded, so repeated calls report no change.
            if (locales.length == 0) return false;

            locales = new Locale[]{ };
            return true;
        }
        // Compared against the raw string, so reordering the list counts as a change.
        if (langs.equals(savedLanguages))
            return false; // no change

        languages = langs.split(",");
        savedLanguages = langs;

        // create structure
        locales = new Locale[languages.length];
        for (int i = 0; i < locales.length; i++) {
            String ln = languages[i];
            // Each entry needs at least two characters; "en_US" gives language "en" and country
            // "US", while "en" gives no country.
            locales[i] = new Locale(
                    ln.substring(0, 2),
                    ln.length() > 4 ? ln.substring(3, 5) : "");
        }
        // Falls back to the first language when input_language is missing or not in the list.
        selectedIndex = 0;

        if(lang != null) {
            for (int i = 0; i < locales.length; i++)
                if (languages[i].equals(lang)) {
                    selectedIndex = i;
                    break;
                }
        }

        return true;
    }

}
