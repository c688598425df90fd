/*
 * Walks the first-run setup: splash, then the enable screen, the system input method settings, the
 * input method picker, and home. The test simulates the user's actions through Robolectric's input
 * method manager shadow, which holds the enabled list, and Settings.Secure DEFAULT_INPUT_METHOD,
 * which holds the default. The activity checks its steps again on resume and on regaining window
 * focus; the second test calls checkSteps directly.
 */
package com.mireno.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EnableKeyboardActivityTest {

    /**
     * OURS combines this package with the app's LatinIME class name, so its getId can match the id
     * the activity compares against.
     */
    static final String PKG = "com.mireno.keyboard.alphaapps.avrokeyboard";
    static final InputMethodInfo OURS = new InputMethodInfo(PKG, "com.mireno.keyboard.inputmethod.Keyboard.LatinIME", "Keyboard", null);
    /**
     * A second keyboard, used so that the checks have to single out the app's own entry.
     */
    static final InputMethodInfo OTHER = new InputMethodInfo("other.ime", "other.ime.Ime", "Other", null);

    /** The splash shows Start once its ad fails; Start, enable the keyboard, select it, then home. */
    @Test
    public void firstRunEnablesAndSelectsTheKeyboardThenGoesHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.startButton.getVisibility());
        // Start finishes the splash and starts the next screen.
        splash.startButton.performClick();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The enable screen is built from the intent the splash really started, so any extras
        // carry through.
        ActivityController<EnableKeyboardActivity> controller = Robolectric.buildActivity(EnableKeyboardActivity.class, next).setup();
        EnableKeyboardActivity enable = controller.get();
        // Step one is active; step two stays locked until the keyboard is enabled.
        assertTrue(enable.enableButton.isEnabled());
        assertFalse(enable.selectButton.isEnabled());

        enable.enableButton.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(enable).getNextStartedActivity().getAction());
        // The user enables it in the system settings and comes back.
        shadowOf(enable.inputMethodManager).setEnabledInputMethodInfoList(Arrays.asList(OTHER, OURS));
        // pause then resume triggers the check again. The list puts OTHER first, so the position
        // of the app's entry does not matter.
        controller.pause().resume();
        assertFalse(enable.enableButton.isEnabled());
        assertTrue(enable.selectButton.isEnabled());
        // Enabling alone starts nothing more.
        assertNull(shadowOf(enable).getNextStartedActivity());

        enable.selectButton.performClick();
        // The user picks it in the picker, which then closes.
        Settings.Secure.putString(enable.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, OURS.getId());
        // Regaining focus stands for the picker dialog closing; with the app's keyboard as the
        // default, the activity starts home and finishes.
        enable.onWindowFocusChanged(true);
        assertEquals(HomeActivity.class.getName(), shadowOf(enable).getNextStartedActivity().getComponent().getClassName());
        assertTrue(enable.isFinishing());
    }

    /** Another keyboard being the default, or only ours being default but not enabled, is not done. */
    @Test
    public void onlyOurKeyboardEnabledAndDefaultCountsAsDone() {
        EnableKeyboardActivity enable = Robolectric.buildActivity(EnableKeyboardActivity.class).setup().get();
        shadowOf(enable.inputMethodManager).setEnabledInputMethodInfoList(Arrays.asList(OURS, OTHER));
        Settings.Secure.putString(enable.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, OTHER.getId());
        // The first state: the app's keyboard is enabled but another one is the default.
        enable.checkSteps();
        shadowOf(enable.inputMethodManager).setEnabledInputMethodInfoList(Arrays.asList(OTHER));
        Settings.Secure.putString(enable.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, OURS.getId());
        // The second state: the app's keyboard is the default but not enabled.
        enable.checkSteps();
        assertNull(shadowOf(enable).getNextStartedActivity());
        assertFalse(enable.isFinishing());
        // The enable step is offered again because the app's keyboard is no longer in the enabled
        // list.
        assertTrue(enable.enableButton.isEnabled());
    }
}
