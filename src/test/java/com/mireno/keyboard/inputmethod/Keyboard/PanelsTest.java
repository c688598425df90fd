/*
 * Checks the settings panel and the text-editing panel that the toolbar swaps into the keyboard's
 * input frame. shown reads the frame's first child to tell which panel is on screen, click
 * performs a click and runs what it posted, and selection formats the field's selection as
 * start,end. The test walks the text panel's cursor, selection, clipboard and delete buttons over
 * "hello world" and checks the selection after each step.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import app.keyboard.panel.KeyboardPanelHost;
import app.keyboard.panel.TextEditingPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

// Real text measuring, so the editor's arrow-key moves land where they would on a device.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    static View shown(LatinIME ime) {
        // The frame is a private field read by reflection; child 0 is taken as the view currently
        // shown.
        return ((ViewGroup) ReflectionHelpers.getField(ime, "mInputFrame")).getChildAt(0);
    }

    static void click(View view) {
        view.performClick();
        // Idling the looper lets posted panel switches and edits land before the assert.
        ShadowLooper.idleMainLooper();
    }

    static String selection(ImeHost host) {
        return host.editText.getSelectionStart() + "," + host.editText.getSelectionEnd();
    }

    @Test
    public void theSettingsPanelAndItsTextPanelEditTheField() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        LatinIME ime = host.ime;
        host.editText.setText("hello world");
        // The cursor sits after "hello", at offset 5.
        host.editText.setSelection(5);

        KeyboardPanelHost settings = ime.toolbarController;
        click(LatinIME.closeIcon);
        assertSame(settings.container, shown(ime));
        // The action button leaves the settings panel and brings back the keys.
        click(KeyboardPanelHost.actionButton);
        assertSame(ime.inputViewLayout, shown(ime));

        click(LatinIME.closeIcon);
        click(settings.panelView.findViewById(R.id.text_editing));
        TextEditingPanel panel = ime.candidateController;
        assertSame(panel.container, shown(ime));

        // The cursor moves 5 to 4 and back to 5, then shiftLeft jumps to the start of the field,
        // 0.
        click(panel.pressLeftView);
        assertEquals("4,4", selection(host));
        click(panel.pressRightView);
        assertEquals("5,5", selection(host));
        click(panel.shiftLeftView);
        assertEquals("0,0", selection(host));

        // With one-by-one selection on, six right moves from 0 reach 6 and one left move returns
        // to 5, selecting 0,5, which is "hello".
        click(panel.selectOneByOneView);
        for (int i = 0; i < 6; i++) {
            click(panel.pressRightView);
        }
        click(panel.pressLeftView);
        assertEquals("0,5", selection(host));
        click(panel.copyNowView);
        ClipboardManager clipboard = (ClipboardManager) ime.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The second tap turns the mode off. shiftRight goes to the end, 11, and pasting "hello"
        // there leaves the cursor at 11 + 5 = 16.
        click(panel.selectOneByOneView);
        click(panel.shiftRightView);
        assertEquals("11,11", selection(host));
        click(panel.pasteNowView);
        assertEquals("hello worldhello", host.text());
        assertEquals("16,16", selection(host));

        // With the text on one line, up reaches offset 0 and down reaches the end, 16.
        click(panel.pressUpView);
        assertEquals("0,0", selection(host));
        click(panel.pressDownView);
        assertEquals("16,16", selection(host));

        // Select all spans 0 to 16, so delete empties the field.
        click(panel.selectAllView);
        assertEquals("0,16", selection(host));
        click(panel.deleteTextView);
        assertEquals("", host.text());
    }
}
