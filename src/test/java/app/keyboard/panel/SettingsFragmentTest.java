/*
 * Checks that the settings code writes exactly the keyboard's default preferences, and that the
 * settings screen's list preferences hold numeric values. open runs the settings activity up to
 * resume and takes the fragment hosted in settings_content. numericLists walks that fragment's
 * preference tree recursively. The defaults test calls initialize first, compares the whole stored
 * map, and only then opens the screen.
 */
package app.keyboard.panel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.IMESettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * setup has already built the preference screen by the time this returns; the cast throws if
     * another fragment type sits in settings_content.
     */
    static SettingsFragment open() {
        IMESettingsActivity screen = Robolectric.buildActivity(IMESettingsActivity.class).setup().get();
        return (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.settings_content);
    }

    /** It offers every setting the keyboard reads and nothing else writes, with the keyboard's defaults. */
    @Test
    public void offersTheKeyboardsSettingsWithItsDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        // Flat pairs: even index is the key, odd index its value. Values are boxed Booleans or
        // Strings, matching the types getAll returns, so a default stored as the String "true"
        // would not equal Boolean true.
        Object[] defaults = {"vibrate_on", false, "sound_on", false, "auto_cap", true, "quick_fixes", true,
                "popup_on", res.getBoolean(R.bool.default_popup_preview),
                "recorrection_enabled", res.getBoolean(R.bool.default_recorrection_enabled),
                "fullscreen_override", res.getBoolean(R.bool.default_fullscreen_override),
                "force_keyboard_on", res.getBoolean(R.bool.default_force_keyboard_on),
                "settings_key", res.getBoolean(R.bool.default_show_settings_key),
                "auto_hide_minikeyboard", res.getBoolean(R.bool.default_auto_hide_minikeyboard),
                "show_suggestions", res.getString(R.string.suggestion_visibility_default_value),
                "key_text_size", res.getString(R.string.text_size_median_value),
                "language_key", res.getString(R.string.default_language_key_mode),
                "extended_row", res.getString(2131951688), "keyboard_layout", "5", "selected_languages", "ur_PK,en_US,"};
        Map<String, Object> expected = new HashMap<>();
        // Steps by two to pair each key with the value after it; an odd-length array would throw
        // on its last key.
        for (int i = 0; i < defaults.length; i += 2) expected.put((String) defaults[i], defaults[i + 1]);
        SettingsFragment.initialize(context, null);
        // The whole map is compared, so an extra key written by initialize fails the test as
        // surely as a missing or wrong one.
        assertEquals(expected, PreferenceManager.getDefaultSharedPreferences(context).getAll());
        numericLists(open().getPreferenceScreen());
    }

    /** The keyboard reads list values with Integer.valueOf, all but the language list. */
    static void numericLists(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            // Categories and nested screens are searched before p itself is checked; a group is
            // never a ListPreference, so the second check skips it.
            if (p instanceof PreferenceGroup) numericLists((PreferenceGroup) p);
            if (p instanceof ListPreference && !p.getKey().equals("selected_languages")) {
                // The parsed value is thrown away; only the NumberFormatException on a non-numeric
                // entry value matters, and it fails the test.
                for (CharSequence value : ((ListPreference) p).getEntryValues()) Integer.valueOf(value.toString());
            }
        }
    }
}
