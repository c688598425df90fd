/*
 * Opens the TestKeyboard screen and checks that its test_text field accepts text the way an input
 * method delivers it.
 */
package com.mireno.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestKeyboardTest {

    /** The screen has a field a keyboard can type in. */
    @Test
    public void fieldTakesTypedText() {
        TestKeyboard screen = Robolectric.buildActivity(TestKeyboard.class).setup().get();
        EditText field = screen.findViewById(R.id.test_text);
        assertTrue(field.onCheckIsTextEditor());
        // Text goes through the field's own InputConnection, as a keyboard would send it.
        InputConnection connection = field.onCreateInputConnection(new EditorInfo());
        // A cursor position of 1 leaves the cursor after the committed text; the assertion then
        // reads the field's Editable.
        connection.commitText("hello", 1);
        assertEquals("hello", field.getText().toString());
    }
}
