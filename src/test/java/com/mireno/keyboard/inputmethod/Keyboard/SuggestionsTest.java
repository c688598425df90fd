/*
 * Checks the suggestion strip: dictionary and user words, theme colours, commit on tap, how each
 * lookup replaces the lists, batch-edit balance on a pick while correcting, and editor completions
 * in fullscreen. type taps each character and advances the looper so the posted update runs, and
 * strip reads words from the strip's laid-out children. fullscreen and showExplicitly together
 * bring the keyboard up fullscreen on a field that supplies completions.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.keyboard.panel.TextEntryState;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    /** Taps the keys, each followed by the suggestion update it posts 100 ms ahead. */
    static void type(ImeHost host, String text) {
        for (char c : text.toCharArray()) {
            host.tap(c);
            // A shorter advance would leave the update pending, and the strip would still show the
            // words for the text before this character.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The words the suggestion strip has laid out on screen. */
    static List<String> strip(LatinIME ime) {
        RecyclerView view = ime.suggestionsRecyclerView;
        List<String> words = new ArrayList<>();
        // Only children laid out on screen are read, so words scrolled out of view are not in the
        // list.
        for (int i = 0; i < view.getChildCount(); i++) {
            words.add(((TextView) view.getChildAt(i)).getText().toString());
        }
        return words;
    }

    /** The keyboard in fullscreen (landscape, fullscreen_override on) on an editor that supplies completions. */
    static ImeHost fullscreen() {
        // commit writes at once, before ImeHost starts the service that reads the setting.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("fullscreen_override", true).commit();
        return new ImeHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
    }

    /** Android shows a fullscreen input method only when asked explicitly. */
    static void showExplicitly(ImeHost host) {
        ((InputMethod) host.ime.onCreateInputMethodInterface())
                .showSoftInputWithToken(InputMethod.SHOW_EXPLICIT, null, new Binder(), null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typingShowsDictionaryAndUserWordsInTheThemedStripAndATapCommitsOne() {
        // The theme is stored before the host starts, so the keyboard has it when it is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("keyboard_theme", 2).commit();
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        LatinIME ime = host.ime;
        // The user word "thy" comes first in the strip, ahead of the dictionary words.
        ime.addWordToDictionary("thy");
        host.tap(-177);
        type(host, "th");

        assertEquals(Arrays.asList("thy", "the", "that"), strip(ime));
        TextView first = (TextView) ime.suggestionsRecyclerView.getChildAt(0);
        // Three words share a strip 320 wide, so each cell is 320 / 3 = 106 with integer division.
        assertEquals(320 / 3, first.getWidth());
        assertEquals(Color.YELLOW, first.getCurrentTextColor());
        assertEquals(0xFFEFE811, ime.candidateView.colorNormal);
        assertEquals(ime.getResources().getColor(R.color.candidate_background_blue),
                ((ColorDrawable) ime.candidateView.getBackground()).getColor());

        // Tapping the second word, "the", replaces "th" with "The ", capitalised and followed by a
        // space.
        ime.suggestionsRecyclerView.getChildAt(1).performClick();

        assertEquals("The ", host.text());
    }

    @Test
    public void eachLookupReplacesTheListsWithoutRepeatsAndAMissKeepsTheLastWords() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        LatinIME ime = host.ime;
        host.tap(-177);
        // Each lookup replaces the lists. After "th" and then "i", the adapter and the candidate
        // view hold the same six "thi" words.
        type(host, "th");
        type(host, "i");
        List<String> thi = Arrays.asList("this", "thing", "think", "third", "thick", "thin");
        assertEquals(thi, ime.suggestionAdapter.items);
        assertEquals(thi, ime.candidateView.suggestions);

        // The "thiq" lookup finds nothing, so both lists keep the "thi" words rather than
        // emptying.
        type(host, "q");

        assertEquals(thi, ime.suggestionAdapter.items);
        assertEquals(thi, ime.candidateView.suggestions);
    }

    /** A pick while a word is being corrected ends the batch edit that it opens. */
    @Test
    public void aPickWhileCorrectingEndsItsBatchEdit() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        // Held in an array so the anonymous wrapper can change it; each begin adds one and each
        // end subtracts one.
        final int[] openBatches = {0};
        // The wrapper is handed to the service through restartInput, so the service's batch calls
        // on the field are counted.
        InputConnection connection = new InputConnectionWrapper(host.editText.onCreateInputConnection(host.info), true) {
            @Override
            public boolean beginBatchEdit() {
                openBatches[0]++;
                return super.beginBatchEdit();
            }

            @Override
            public boolean endBatchEdit() {
                openBatches[0]--;
                return super.endBatchEdit();
            }
        };
        ((InputMethod) host.ime.onCreateInputMethodInterface()).restartInput(connection, host.info);
        // The static state is set directly to put the keyboard in the correcting case before the
        // pick.
        TextEntryState.state = TextEntryState.TextEntryStateValue.CORRECTING;

        host.ime.onSuggestionPicked(1, "hello");

        assertEquals("hello", host.text());
        // Zero means each batch the pick began was also ended.
        assertEquals(0, openBatches[0]);
    }

    @Test
    @Config(qualifiers = "land")
    public void fullscreenShowsTheEditorsCompletionsAndATapCommitsOne() {
        // Landscape from the test's qualifiers, together with fullscreen_override, puts the
        // keyboard in fullscreen.
        ImeHost host = fullscreen();
        final CompletionInfo[] committed = new CompletionInfo[1];
        InputConnection connection = new InputConnectionWrapper(host.editText.onCreateInputConnection(host.info), true) {
            @Override
            public boolean commitCompletion(CompletionInfo text) {
                committed[0] = text;
                return super.commitCompletion(text);
            }
        };
        ((InputMethod) host.ime.onCreateInputMethodInterface()).restartInput(connection, host.info);
        showExplicitly(host);
        host.tap(-177);
        type(host, "d");
        // The strip shows the completions' texts in array order.
        CompletionInfo[] completions = {new CompletionInfo(7, 0, "Dhaka"), new CompletionInfo(8, 1, "Delhi")};

        host.ime.onDisplayCompletions(completions);
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("Dhaka", "Delhi"), strip(host.ime));
        host.ime.suggestionsRecyclerView.getChildAt(1).performClick();
        // assertSame checks that the very CompletionInfo object from the array reaches
        // commitCompletion.
        assertSame(completions[1], committed[0]);
    }
}
