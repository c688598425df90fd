/*
 * Robolectric tests for the user dictionary, with type and strip taken from SuggestionsTest. A
 * word typed before a space is stored in the words table of WordDatabase and then offered in the
 * suggestion strip. Long-pressing it there opens a dialog that removes it. One-letter words and
 * words the dictionary already suggests are not stored and offer no removal. In landscape
 * fullscreen, a long press on the first candidate stores that word and shows a preview message.
 * saved opens its own database connection on each call, so every check reads what the input method
 * has written by then.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import static com.mireno.keyboard.inputmethod.Keyboard.SuggestionsTest.strip;
import static com.mireno.keyboard.inputmethod.Keyboard.SuggestionsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.CompletionInfo;
import android.widget.TextView;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import app.keyboard.panel.WordDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserDictionaryTest {

    static long saved(LatinIME ime, String word) {
        // Returns how many rows in words have the words column exactly equal to word, 0 when none;
        // the connection is closed after each count.
        WordDatabase database = new WordDatabase(ime).open();
        long count = DatabaseUtils.queryNumEntries(database.database, "words", "words = ?", new String[]{word});
        database.close();
        return count;
    }

    static AlertDialog longPressFirstInStrip(LatinIME ime) {
        // Long-clicks the strip's first child and returns the latest alert dialog, which is null
        // when no dialog has been shown.
        ime.suggestionsRecyclerView.getChildAt(0).performLongClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aWordTypedBeforeSpaceIsSavedAndLongPressingItInTheStripRemovesIt() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        LatinIME ime = host.ime;
        // Key -177 is tapped first, the same key that start in TypingTest taps when the language
        // is not en_US.
        host.tap(-177);
        type(host, "gopal ");
        // The stored form is "Gopal", capitalised because it began the text; saved matches the
        // exact string.
        assertEquals(1, saved(ime, "Gopal"));
        type(host, "gop");
        assertEquals(Collections.singletonList("Gopal"), strip(ime));

        AlertDialog dialog = longPressFirstInStrip(ime);
        assertEquals("'Gopal'\n will be removed from user dictionary words.",
                ((TextView) dialog.findViewById(R.id.remove_word)).getText().toString());
        // Cancel closes the dialog and leaves the row in place.
        dialog.findViewById(R.id._cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, saved(ime, "Gopal"));

        longPressFirstInStrip(ime).findViewById(R.id._remove).performClick();
        // Idling lets the removal's posted work finish before the row count, the toast and the
        // strip are checked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals(0, saved(ime, "Gopal"));
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), strip(ime));
    }

    @Test
    public void oneLetterWordsAndWordsAlreadySuggestedAreNotSavedAndDictionaryWordsOfferNoRemoval() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        LatinIME ime = host.ime;
        host.tap(-177);
        type(host, "a the ");
        // Neither "a", in either case, nor "the" is stored.
        assertEquals(0, saved(ime, "a") + saved(ime, "A") + saved(ime, "the"));

        type(host, "th");
        assertEquals(Arrays.asList("the", "that", "they"), strip(ime));
        // A long press on a dictionary word opens no dialog, so the latest dialog is still null.
        assertNull(longPressFirstInStrip(ime));
    }

    @Test
    @Config(qualifiers = "land")
    public void longPressingTheFirstCandidateSavesItWithTheAddedMessage() {
        ImeHost host = SuggestionsTest.fullscreen();
        SuggestionsTest.showExplicitly(host);
        LatinIME ime = host.ime;
        // Two editor completions, "Dhaka" at position 0 and "Delhi" at 1, fill the candidate view.
        ime.onDisplayCompletions(new CompletionInfo[]{new CompletionInfo(7, 0, "Dhaka"), new CompletionInfo(8, 1, "Delhi")});
        // The candidate view is GONE in the input view's layout; drawing it measures its words.
        CandidateKeyboardView candidates = ime.candidateView;
        candidates.draw(new Canvas(Bitmap.createBitmap(320, 44, Bitmap.Config.ARGB_8888)));

        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN at (10, 10) with no ACTION_UP, followed by a one-second idle, holds the
        // touch long enough to count as a long press on the first candidate.
        candidates.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(1, saved(ime, "Dhaka"));
        assertTrue(candidates.previewPopup.isShowing());
        assertEquals(ime.getString(R.string.added_word, "Dhaka"), candidates.previewText.getText().toString());
    }
}
