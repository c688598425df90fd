package app.keyboard.panel;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

/**
 * The keyboard's settings, stored in the default shared preferences that the keyboard reads.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.prefs, rootKey);
    }

    /**
     * Writes the defaults of prefs.xml for keys not set yet. The keyboard passes null as the
     * second argument, whose type its call does not show.
     */
    public static void initialize(Context context, Object unused) {
        // With false, the defaults are written only if they have never been read before, so values
        // the user already saved are kept.
        PreferenceManager.setDefaultValues(context, R.xml.prefs, false);
    }
}
