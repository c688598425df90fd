/*
 * Checks that settings changed on the settings screen reach a running keyboard once its input view
 * starts again. Before the change there is no '1' key and key previews are on. The test then sets
 * extended_row to "2", clicks popup_on and finishes the screen. After onStartInputView, a '1' key
 * is present and previews are off.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsReachKeyboardTest {

    @Test
    public void settingsChangedOnTheSettingsScreenReachTheKeyboard() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        host.tap(-177);
        assertNull(host.key('1'));
        assertTrue(host.ime.softKeyboardView.previewEnabled);

        // setup takes the activity through create, start and resume, so its preference fragment is
        // attached and findable.
        IMESettingsActivity screen = Robolectric.buildActivity(IMESettingsActivity.class).setup().get();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(R.id.settings_content);
        ((ListPreference) settings.findPreference("extended_row")).setValue("2");
        // The click toggles the preference; the assert below shows previews off afterwards.
        settings.findPreference("popup_on").performClick();
        screen.finish();
        host.ime.onStartInputView(host.info, false);
        // Runs the work posted by the restart before the keyboard is checked.
        ShadowLooper.idleMainLooper();

        assertNotNull(host.key('1'));
        assertFalse(host.ime.softKeyboardView.previewEnabled);
        // Starting the input view again keeps one connectivity receiver.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.broadcastReceiver instanceof LatinIME.ConnectivityReceiver).count());
    }
}
