/*
 * Checks shift, caps lock, the symbol pages, and the keyboards chosen for number, date and phone
 * fields, using TypingTest's helpers to start, type and restart. layout reads the layout id the
 * switcher currently has, and each assert compares it with an XML layout resource.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import static com.mireno.keyboard.inputmethod.Keyboard.TypingTest.drawable;
import static com.mireno.keyboard.inputmethod.Keyboard.TypingTest.restart;
import static com.mireno.keyboard.inputmethod.Keyboard.TypingTest.start;
import static com.mireno.keyboard.inputmethod.Keyboard.TypingTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShiftSymbolsTest {

    static int layout(ImeHost host) {
        // The id of the layout the switcher has chosen, compared below with R.xml resources.
        return host.ime.keyboardSwitcher.currentKeyboardId.layoutId;
    }

    @Test
    public void shiftCapitalisesOneLetterAndCapsLockKeepsCapitals() {
        ImeHost host = start(InputType.TYPE_CLASS_TEXT);
        type(host, "a");
        // While not shifted, the shift key shows the small-letters icon.
        assertEquals(R.drawable.ic_all_small, drawable(host.key(-1).hintIcon));
        host.tap(-1);
        assertTrue(host.ime.softKeyboardView.isShifted());
        assertEquals(R.drawable.ic_all_capital, drawable(host.key(-1).hintIcon));
        // Shift covers one letter only: "b" comes out capital, "c" small, and the icon returns to
        // small letters.
        type(host, "bc");
        assertEquals("ABc", host.text());
        assertEquals(R.drawable.ic_all_small, drawable(host.key(-1).hintIcon));
        // Two taps turn shift on and off again, so "d" stays small.
        host.tap(-1);
        host.tap(-1);
        type(host, "d");
        assertEquals("ABcd", host.text());

        // Caps lock (CAPS on the shift key's popup) is taken while shifted; shift releases it.
        host.tap(-1);
        // After the popup pick, the shift key shows as checked.
        OptionsTest.popupKey(host, -1, 9013);
        assertTrue(host.key(-1).checked);
        type(host, "ef");
        // With caps lock on, "ef" came out as capitals; a single shift tap now leaves both caps
        // lock and shift off.
        host.tap(-1);
        assertFalse(host.ime.softKeyboardView.isShifted());
        type(host, "g");
        assertEquals("ABcdEFg", host.text());
    }

    @Test
    public void symbolsMoreSymbolsAndBackToLetters() {
        ImeHost host = start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // -2 turns letters into the symbols page.
        host.tap(-2);
        assertEquals(R.xml.kbd_symbols, layout(host));
        // A symbol and then space or Enter go back to the letters.
        type(host, "1 ");
        assertEquals(R.xml.kbd_qwerty, layout(host));
        // After a symbol and Enter in the multi-line field, the layout is letters again and the
        // text holds every typed character, newline included.
        host.tap(-2);
        type(host, "2\n");
        assertEquals("1 2\n", host.text());
        assertEquals(R.xml.kbd_qwerty, layout(host));

        host.tap(-2);
        // On a symbols page, -1 toggles between the shifted and plain symbol pages.
        host.tap(-1);
        assertEquals(R.xml.kbd_symbols_shift, layout(host));
        host.tap(-1);
        assertEquals(R.xml.kbd_symbols, layout(host));
        // -6, on no layout, also turns the page once per tap (the view never reports keyboardVisible).
        host.ime.onPress(-6);
        host.ime.onKey(-6, new int[]{-6}, 0, 0);
        host.ime.onRelease(-6);
        assertEquals(R.xml.kbd_symbols_shift, layout(host));
        // -2 from a symbols page returns to the letters.
        host.tap(-2);
        assertEquals(R.xml.kbd_qwerty, layout(host));
    }

    @Test
    public void numberDateAndPhoneFieldsGetTheirKeyboards() {
        ImeHost host = start(InputType.TYPE_CLASS_NUMBER);
        assertEquals(R.xml.kbd_number, layout(host));
        // The "\b" deletes the 2, leaving "13".
        type(host, "12\b3");
        assertEquals("13", host.text());
        host.tap(-2);
        assertEquals(R.xml.kbd_number_symbols, layout(host));
        host.tap(-2);
        assertEquals(R.xml.kbd_number, layout(host));

        // A date field gets the same number layout.
        restart(host, InputType.TYPE_CLASS_DATETIME, 0);
        assertEquals(R.xml.kbd_number, layout(host));

        // Cleared before the phone restart so the text check sees only what is typed after it.
        host.editText.setText("");
        restart(host, InputType.TYPE_CLASS_PHONE, 0);
        assertEquals(R.xml.kbd_phone, layout(host));
        type(host, "5+");
        host.tap(-2);
        assertEquals(R.xml.kbd_phone_symbols, layout(host));
        type(host, "#");
        assertEquals("5+#", host.text());
        host.tap(-2);
        assertEquals(R.xml.kbd_phone, layout(host));
    }
}
