/*
 * Tests the delete key on text typed with TypingTest's start and type helpers, where a "\b" in the
 * typed string presses delete. It covers trimming the composing word, reopening a just-committed
 * word, repeating and speeding up while held, and removing text inserted in one piece.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import static com.mireno.keyboard.inputmethod.Keyboard.TypingTest.start;
import static com.mireno.keyboard.inputmethod.Keyboard.TypingTest.type;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;

import app.keyboard.panel.KeyboardLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeleteTest {

    /**
     * End of the composing span, or -1 when no word is being composed.
     */
    static int composingEnd(ImeHost host) {
        return BaseInputConnection.getComposingSpanEnd(host.editText.getText());
    }

    @Test
    public void deleteShrinksTheWordReopensACommittedOneAndRemovesCharacters() {
        ImeHost host = start(InputType.TYPE_CLASS_TEXT);
        type(host, "cat\b");
        // Auto-capitalisation gives 'C', and the shortened word is still composing up to index 2.
        assertEquals("Ca", host.text());
        assertEquals(2, composingEnd(host));

        // Right after the word and its space are committed, delete takes the space and reopens the word.
        type(host, " \b");
        assertEquals("Ca", host.text());
        assertEquals(2, composingEnd(host));
        type(host, "t ok.\b");
        assertEquals("Cat ok", host.text());
        // Delete after the full stop takes only the stop; -1 shows no word was reopened.
        assertEquals(-1, composingEnd(host));
    }

    @Test
    public void holdingDeleteRepeatsAndSpeedsUp() {
        ImeHost host = start(InputType.TYPE_CLASS_TEXT);
        host.editText.setText(new String(new char[60]).replace('\0', 'x'));
        host.editText.setSelection(60);
        KeyboardLayout.Key key = host.key(-5);
        SoftKeyboardView view = host.ime.softKeyboardView;
        float x = key.x + key.width / 2f + view.getPaddingLeft();
        float y = key.y + key.height / 2f + view.getPaddingTop();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // 400 ms to the first repeat, then one every 50 ms: 30 repeats, from the 22nd two at a time.
        ShadowLooper.idleMainLooper(400 + 29 * 50, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Repeats 1 to 21 take one character each and repeats 22 to 30 take two: 60 - 21 - 18 = 21
        // left.
        assertEquals(60 - 21 - 2 * 9, host.text().length());

        // After release a single press takes one character again, so 21 becomes 20.
        type(host, "\b");
        assertEquals(20, host.text().length());
    }

    @Test
    public void textInsertedWholeGoesWithOneDelete() {
        ImeHost host = start(InputType.TYPE_CLASS_TEXT);
        host.ime.onText(":-)");
        // onText inserts ':-)' as one unit, so one delete clears all three characters.
        type(host, "\b");
        assertEquals("", host.text());

        host.ime.onText(":-)");
        // Once a letter follows, the first delete takes the 'a' and the second only the ')'.
        type(host, "a\b\b");
        assertEquals(":-", host.text());
    }
}
