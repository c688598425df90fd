/*
 * Tests language switching: the globe key (code -177), the toolbar label and a space-bar drag each
 * move to another language. The choice is stored in input_language and is read again by a new
 * host. assertLanguage checks five things at once: the current language, a letter on the shown
 * layout, the space hint, the toolbar label and the stored preference. Other tests cover a chosen
 * list that wraps, a single-language list, LanguageSelector's parsing and the Easy Urdu toggle.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethod;

import app.keyboard.panel.KeyboardLayout;
import app.keyboard.panel.LanguageKeyboardView;
import app.keyboard.panel.LanguageSelector;
import app.settings.PreferenceHelper;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static LanguageKeyboardView keyboard(ImeHost host) {
        return (LanguageKeyboardView) host.ime.softKeyboardView.getKeyboard();
    }

    /** Asserts the language, the keyboard shown, its space bar, the toolbar label and the kept choice. */
    static void assertLanguage(ImeHost host, String language, int letter, String space, String label) {
        assertEquals(language, host.ime.languageManager.getCurrentLanguage());
        // host.key lays the keyboard out and looks up the letter's code, so a wrong layout fails
        // here.
        assertNotNull(host.key(letter));
        assertEquals(space, keyboard(host).spaceKey.hintLabel);
        assertEquals(label, LatinIME.switchLanguageLabel.getText().toString());
        assertEquals(language, prefs().getString("input_language", null));
    }

    /** Drags on the space bar by dx times its width and lifts; returns the drag's label mid-drag. */
    static String dragSpace(ImeHost host, float dx) {
        KeyboardLayout.Key space = host.key(' ');
        SoftKeyboardView view = host.ime.softKeyboardView;
        float x = space.x + space.width / 2f + view.getPaddingLeft();
        float y = space.y + space.height / 2f + view.getPaddingTop();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves by dx space widths, for example 0.7 of the width to the right, before lifting.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x + space.width * dx, y, 0));
        // Drawn once mid-drag, before the label is read; the label is null when there is no
        // feedbackDrawable.
        view.draw(new Canvas(Bitmap.createBitmap(1080, 400, Bitmap.Config.ARGB_8888)));
        LanguageKeyboardView.LanguageFeedbackDrawable drag = keyboard(host).feedbackDrawable;
        String label = drag == null ? null : drag.currentLabel;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x + space.width * dx, y, 0));
        ShadowLooper.idleMainLooper();
        return label;
    }

    static void restartInput(ImeHost host) {
        ((InputMethod) host.ime.onCreateInputMethodInterface())
                .restartInput(host.editText.onCreateInputConnection(host.info), host.info);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void globeLabelAndSpaceDragSwitchTheDefaultLanguagesAndTheChoiceIsKept() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        // The starting language is ur_PK, shown with the layout that has the 'অ' key and a label
        // offering ENG.
        assertLanguage(host, "ur_PK", 'অ', "বাংলা", "ENG");

        host.tap(-177);
        assertLanguage(host, "en_US", 'q', "English (US)", "বাংলা");

        LatinIME.switchLanguageLabel.performClick();
        ShadowLooper.idleMainLooper();
        assertLanguage(host, "ur_PK", 'অ', "বাংলা", "ENG");

        // The label shown mid-drag names the target language, and the switch happens on lift.
        assertEquals("Bangla", dragSpace(host, 0.7f));
        assertLanguage(host, "en_US", 'q', "English (US)", "বাংলা");
        host.tap('a');
        assertEquals("a", host.text().toLowerCase(Locale.ROOT));

        // The new host starts on en_US, the choice read back from input_language.
        host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        assertLanguage(host, "en_US", 'q', "English (US)", "বাংলা");
    }

    @Test
    public void theBanglaKeyboardIsNotShiftedAtTheStartOfAField() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Sentence caps are on, yet the two letters arrive unchanged, so the starting layout was
        // not shifted.
        TypingTest.type(host, "\u0995\u0996");
        assertEquals("\u0995\u0996", host.text());
    }

    @Test
    public void aListChosenInSettingsIsUsedAndWrapsBothWays() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        // Three languages with a trailing comma; after the restart the first, en_US, is current.
        prefs().edit().putString("selected_languages", "en_US,hi_IN,ur_PK,").commit();
        restartInput(host);
        assertLanguage(host, "en_US", 'q', "English (US)", "বাংলা");

        // A left drag from the first language wraps to the last, ur_PK; the globe key then wraps
        // forward to en_US.
        dragSpace(host, -0.7f);
        assertLanguage(host, "ur_PK", 'অ', "বাংলা", "ENG");
        host.tap(-177);
        assertLanguage(host, "en_US", 'q', "English (US)", "বাংলা");
    }

    @Test
    public void withOneLanguageNothingSwitchesAndTypingGoesOn() {
        prefs().edit().putString("selected_languages", "en_US,").commit();
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        // With one language the globe key -177 is absent and key -176 is present.
        assertNull(host.key(-177));
        assertNotNull(host.key(-176));

        LatinIME.switchLanguageLabel.performClick();
        ShadowLooper.idleMainLooper();
        dragSpace(host, 0.7f);
        host.tap('a');
        assertEquals("en_US", host.ime.languageManager.getCurrentLanguage());
        // Neither the label nor the drag changed the language; the space before 'a' comes from the
        // space-bar touch.
        assertEquals(" a", host.text().toLowerCase(Locale.ROOT));
    }

    @Test
    public void languageListParsing() {
        LanguageSelector selector = new LanguageSelector(Robolectric.buildService(LatinIME.class).get());
        SharedPreferences.Editor editor = prefs().edit();

        // Two locales in list order; the stored en_US stays current because it is listed.
        editor.putString("selected_languages", "ur_PK,en_US,").putString("input_language", "en_US").commit();
        assertTrue(selector.loadLanguages(prefs()));
        assertEquals(2, selector.locales.length);
        assertEquals(new Locale("ur", "PK"), selector.locales[0]);
        assertEquals("en_US", selector.getCurrentLanguage());
        assertFalse(selector.loadLanguages(prefs()));

        // 'en' with no country gives Locale("en", ""); fr_FR is not listed, so the current locale
        // is the first entry.
        editor.putString("selected_languages", "en,ur_PK").putString("input_language", "fr_FR").commit();
        assertTrue(selector.loadLanguages(prefs()));
        assertEquals(new Locale("en", ""), selector.getCurrentLocale());

        // An empty list gives no locales; the language reads en_US while the locale is the system
        // one.
        editor.putString("selected_languages", "").commit();
        assertTrue(selector.loadLanguages(prefs()));
        assertEquals(0, selector.locales.length);
        assertEquals("en_US", selector.getCurrentLanguage());
        assertEquals(selector.systemLocale, selector.getCurrentLocale());

        // The list stored before the empty one is taken up again.
        editor.putString("selected_languages", "en,ur_PK").commit();
        assertTrue(selector.loadLanguages(prefs()));
        assertEquals(2, selector.locales.length);
    }

    @Test
    public void easyUrduToggleKeepsItsSetting() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        LatinIME.easyUrduSwitch.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean("check_urdu", false));

        host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        host.tap(-177);
        // The second host read check_urdu as set, so urduTyping is on after the language tap.
        assertTrue(host.ime.urduTyping);
        LatinIME.easyUrduSwitch.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prefs().getBoolean("check_urdu", true));
        restartInput(host);
        // Switching it off is saved, and restartInput reads it back, so urduTyping is off.
        assertFalse(host.ime.urduTyping);
    }
}
