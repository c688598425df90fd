/*
 * Drives the background colour picker with single touch-down events and checks the preview, the
 * saved preferences and the preview of a reopened screen.
 */
package com.mireno.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.mireno.keyboard.activities.FontsActivityTest.touch;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeBackgroundActivityTest {

    /**
     * Hue across, saturation down, brightness on the bar make the colour; Apply saves the
     * keyboard's colour background keys, and the screen reopens on the saved colour.
     */
    @Test
    public void pickedColourIsApplied() {
        ChangeBackgroundActivity screen = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup().get();
        // Two thirds across gives a hue of 2/3 × 360 = 240 degrees; half way down gives a
        // saturation of 0.5.
        touch(screen.colorGradientView, 2 / 3f, 0.5f);
        // The middle of the brightness bar gives a value of 0.5.
        touch(screen.brightnessGradientView, 0.5f, 0.5f);
        // HSV 240, 0.5, 0.5 is compared as a packed ARGB int, both in the preview and in the saved
        // preference.
        int expected = Color.HSVToColor(new float[]{240f, 0.5f, 0.5f});
        assertEquals(expected, ((ColorDrawable) screen.previewView.getBackground()).getColor());
        screen.findViewById(R.id.background_apply).performClick();
        SharedPreferences prefs = screen.prefs;
        // Each fallback is the opposite of the expected value, so a key that Apply never wrote
        // fails its assertion.
        assertEquals(expected, prefs.getInt("keyboard_background_color", 0));
        assertTrue(prefs.getBoolean("keyboard_theme_other", false));
        assertFalse(prefs.getBoolean("keyboard_background_imageb", true));
        assertFalse(prefs.getBoolean("keyboard_thame_basic", true));
        // A new activity shows the saved int, so the colour is read back from the preferences.
        ChangeBackgroundActivity again = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup().get();
        assertEquals(expected, ((ColorDrawable) again.previewView.getBackground()).getColor());
    }
}
