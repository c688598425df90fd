package com.mireno.keyboard.inputmethod.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LatinIMETest {

    @Test
    public void touchesOnTheKeysTypeIntoTheEditor() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        assertTrue(host.ime.softKeyboardView.isShown());
        assertTrue(host.ime.candidateView != null && LatinIME.candidateContainer.isShown());

        host.tap(-177);
        host.tap('h');
        host.tap('i');
        host.tap(' ');

        assertEquals("Hi ", host.text());
    }
}
