/*
 * Moves left in the field on click. When the one-by-one selecting flag is on, it shrinks the
 * current selection by one character at its end. Otherwise it sends a left-arrow key press through
 * the IME's input connection.
 */
package app.keyboard.panel;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import app.settings.ThemeFlags;

public class DpadLeftClickListener implements View.OnClickListener {
    public final TextEditingPanel host;

    @Override
    public void onClick(View view) {
        if (ThemeFlags.selectingOneByOne) {
            TextEditingPanel textEditingPanel = this.host;
            ExtractedText extractedText = textEditingPanel.ime.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
            // Without extracted text or its text, nothing is changed.
            if (!(extractedText == null || extractedText.text == null)) {
                // The extract's offsets count from its startOffset in the field.
                int selectionStart = extractedText.startOffset + extractedText.selectionStart;
                int selectionEnd = extractedText.startOffset + extractedText.selectionEnd;
                // The start stays and the end drops by one, so a selection from 3 to 7 becomes 3
                // to 6.
                textEditingPanel.ime.getCurrentInputConnection().setSelection(selectionStart, selectionEnd - 1);
                return;
            }
            return;
        }
        // A down event followed by an up event form one full key press.
        this.host.ime.getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        this.host.ime.getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
    }

    public DpadLeftClickListener(TextEditingPanel textEditingPanel) {
        this.host = textEditingPanel;
    }
}
