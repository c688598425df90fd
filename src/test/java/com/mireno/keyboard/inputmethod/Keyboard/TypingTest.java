/*
 * Robolectric tests that drive the keyboard's input method through an ImeHost by tapping key
 * codes, then check the editor's text and composing span, the Enter key's hint and action, and key
 * sounds and haptics. The static helpers are shared by the tests. start readies a host. type taps
 * characters and then idles the main looper so delayed updates land before assertions. restart
 * binds the editor again with a new input type and new IME options. Preferences are written before
 * start or restart, and the assertions that follow depend on that order.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.HapticFeedbackConstants;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.LinearLayout;

import app.keyboard.panel.KeyboardLayout;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {

    /** The English keyboard is shown. */
    static ImeHost start(int inputType) {
        ImeHost host = new ImeHost(inputType);
        // The tap is skipped when the language is already en_US or when the layout has no key
        // -177, so start never taps a key the layout lacks.
        if (!"en_US".equals(host.ime.languageManager.getCurrentLanguage()) && host.key(-177) != null) {
            host.tap(-177);
        }
        return host;
    }

    /** Taps the keys of the text ('\b' is delete), then lets the keyboard's delayed updates run. */
    static void type(ImeHost host, String text) {
        for (char c : text.toCharArray()) {
            // Each character is tapped as its own code, so '\n' taps code 10, the Enter key used
            // by the other tests, and only '\b' is mapped, to -5.
            host.tap(c == '\b' ? -5 : c);
        }
        // Idling 100 ms runs main-looper tasks posted with delays up to that amount; without it,
        // host.text() could be read before those updates.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The editor starts again with this input type and these IME options, as after a focus change. */
    static void restart(ImeHost host, int inputType, int imeOptions) {
        host.editText.setInputType(inputType);
        host.editText.setImeOptions(imeOptions);
        // The edit text's onCreateInputConnection fills this fresh EditorInfo with the input type
        // and options set above, and restartInput hands both to the input method as a focus change
        // would.
        EditorInfo info = new EditorInfo();
        ((InputMethod) host.ime.onCreateInputMethodInterface()).restartInput(host.editText.onCreateInputConnection(info), info);
        // Lets work the input method posts while restarting run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static int drawable(Drawable icon) {
        // Gives the resource id Robolectric recorded for the drawable, or 0 when there is no icon,
        // so a key without an icon matches a 0 in the cases table.
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }

    @Test
    public void lettersComposeSpaceCommitsAndSentencesStartCapitalised() {
        ImeHost host = start(InputType.TYPE_CLASS_TEXT);
        assertTrue(host.ime.softKeyboardView.isShown());
        assertTrue(LatinIME.candidateContainer.isShown());

        // "hi" stays composing: the span covers offsets 0 to 2, and its first letter is
        // capitalised because it starts the text.
        type(host, "hi");
        assertEquals("Hi", host.text());
        assertEquals(0, BaseInputConnection.getComposingSpanStart(host.editText.getText()));
        assertEquals(2, BaseInputConnection.getComposingSpanEnd(host.editText.getText()));

        // Space commits the word; " ," becomes ", "; only a new sentence is capitalised.
        type(host, " there ,ok. so");
        assertEquals("Hi there, ok. So", host.text());

        // With auto_cap off, the text cleared and input restarted, "hi" is left lower case.
        PreferenceManager.getDefaultSharedPreferences(host.ime).edit().putBoolean("auto_cap", false).commit();
        host.editText.setText("");
        restart(host, InputType.TYPE_CLASS_TEXT, 0);
        type(host, "hi");
        assertEquals("hi", host.text());
    }

    @Test
    public void enterPerformsTheFieldsActionAndItsKeyShowsIt() {
        ImeHost host = start(InputType.TYPE_CLASS_TEXT);
        List<Integer> actions = new ArrayList<>();
        // Key events (a multi-line field's Enter) are left to the editor.
        host.editText.setOnEditorActionListener((view, action, event) -> event == null && actions.add(action));
        // Each row is {IME action, expected hint label string id or 0, expected hint icon drawable
        // id or 0}; every row expects exactly one of a label or an icon, and 0 means none.
        int[][] cases = {
                {EditorInfo.IME_ACTION_GO, R.string.label_go_key_bn, 0},
                {EditorInfo.IME_ACTION_NEXT, R.string.label_next_key_bn, 0},
                {EditorInfo.IME_ACTION_SEARCH, 0, R.drawable.ic_searching},
                {EditorInfo.IME_ACTION_SEND, 0, R.drawable.ic_send},
                {EditorInfo.IME_ACTION_DONE, R.string.label_done_key_bn, 0}};
        for (int[] c : cases) {
            restart(host, InputType.TYPE_CLASS_TEXT, c[0]);
            KeyboardLayout.Key enter = host.key(10);
            // A 0 label id requires a null hintLabel; otherwise the hint must equal the resolved
            // string.
            assertEquals(c[1] == 0 ? null : host.ime.getText(c[1]), enter.hintLabel);
            assertEquals(c[2], drawable(enter.hintIcon));
            host.tap(10);
            // Only the newest entry is checked because actions grows across cases; the listener
            // records a call only when its KeyEvent is null.
            assertEquals(c[0], (int) actions.get(actions.size() - 1));
        }

        // A multi-line field takes a new line, and Enter first drops the space added after a picked word.
        restart(host, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        assertEquals(R.drawable.ic_enter_arrow, drawable(host.key(10).hintIcon));
        // Picking "hello" after typing "he" replaces the composing word, capitalises it at the
        // start of the text and appends a space.
        type(host, "he");
        host.ime.onSuggestionPicked(1, "hello");
        assertEquals("Hello ", host.text());
        type(host, "\n");
        assertEquals("Hello\n", host.text());
        // Still five, one per case, because Enter in the multi-line field inserted a newline
        // rather than reaching the listener with a null event.
        assertEquals(5, actions.size());
    }

    @Test
    public void pickedWordsGetASpaceOnlyWhereTheFieldAllowsItAndPeriodsAreFixed() {
        ImeHost host = start(InputType.TYPE_CLASS_TEXT);
        type(host, "he");
        host.ime.onSuggestionPicked(1, "hello");
        assertEquals("Hello ", host.text());
        // ". " after a picked word; a second period gives " ..".
        type(host, ".");
        assertEquals("Hello. ", host.text());
        type(host, ".");
        assertEquals("Hello ..", host.text());

        host.editText.setText("");
        // A person-name field gets the picked word capitalised but with no trailing space.
        restart(host, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, 0);
        type(host, "jo");
        host.ime.onSuggestionPicked(1, "john");
        assertEquals("John", host.text());
    }

    /** Robolectric does not record View.performHapticFeedback(int, int), so a layout records it. */
    static void press(ImeHost host, LinearLayout recorder) {
        // The real layout is saved and put back after the press, so only onPress('a') runs while
        // the recorder is installed.
        LinearLayout layout = host.ime.keyboardSwitcher.inputLayout;
        host.ime.keyboardSwitcher.inputLayout = recorder;
        host.ime.onPress('a');
        host.ime.keyboardSwitcher.inputLayout = layout;
    }

    @Test
    public void keysClickAndVibrateOnlyWhenSet() {
        // Sound and vibration are switched on before start, so the host begins with both enabled.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("sound_on", true).putBoolean("vibrate_on", true).commit();
        ImeHost host = start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        List<Integer> sounds = new ArrayList<>();
        // This subclass records each playSoundEffect call instead of playing it, and is set as the
        // input method's audio manager below.
        AudioManager audio = new AudioManager(host.ime) {
            @Override
            public void playSoundEffect(int effect, float volume) {
                sounds.add(effect);
            }
        };
        List<Integer> haptics = new ArrayList<>();
        LinearLayout recorder = new LinearLayout(host.ime) {
            @Override
            public boolean performHapticFeedback(int feedback, int flags) {
                return haptics.add(feedback);
            }
        };
        host.ime.audioManager = audio;
        // Four taps, letter, space, Enter and delete, each expected to play its own key-press
        // effect in that order.
        type(host, "a \n\b");
        assertEquals(Arrays.asList(AudioManager.FX_KEYPRESS_STANDARD, AudioManager.FX_KEYPRESS_SPACEBAR,
                AudioManager.FX_KEYPRESS_RETURN, AudioManager.FX_KEYPRESS_DELETE), sounds);
        press(host, recorder);
        // A single KEYBOARD_PRESS, from the one press made through the recorder.
        assertEquals(Arrays.asList(HapticFeedbackConstants.KEYBOARD_PRESS), haptics);

        // A vibrating or silent ringer mutes the keys.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        host.ime.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        type(host, "a");
        // 5 counts the four typed keys and the direct press above, so the letter typed in vibrate
        // mode played nothing.
        assertEquals(5, sounds.size());

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // updateRingerMode is called directly to return to normal mode; both preferences are then
        // switched off, and the restart lets the input method read them.
        host.ime.updateRingerMode();
        PreferenceManager.getDefaultSharedPreferences(host.ime).edit()
                .putBoolean("sound_on", false).putBoolean("vibrate_on", false).commit();
        restart(host, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        press(host, recorder);
        // The counts stay at 5 and 1, so this press gave neither a sound nor a haptic.
        assertEquals(5, sounds.size());
        assertEquals(1, haptics.size());
    }
}
