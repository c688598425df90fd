/*
 * Each click goes through the input method's current input connection and reads the flag at click
 * time, so the behaviour can switch between clicks.
 */
package app.keyboard.panel;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import app.settings.ThemeFlags;

/**
 * Moves the cursor one step right, or grows the selection by one character when
 * ThemeFlags.selectingOneByOne is set.
 */
public class MoveCursorRightListener implements View.OnClickListener {
    private final TextEditingPanel panel;

    public MoveCursorRightListener(TextEditingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (ThemeFlags.selectingOneByOne) {
            ExtractedText selectedText = panel.ime
                    .getCurrentInputConnection()
                    .getExtractedText(new ExtractedTextRequest(), 0);
            if(selectedText != null && selectedText.text != null){
                // The extract's offsets count from its startOffset in the field.
                int start = selectedText.startOffset + selectedText.selectionStart;
                // With startOffset 10, selectionStart 2 and selectionEnd 5, this selects 12 to 16,
                // keeping the start and moving the end one character right.
                int end = selectedText.startOffset + selectedText.selectionEnd;
                panel.ime
                        .getCurrentInputConnection()
                        .setSelection(start, end + 1);
            }
        }else{
            // A down event followed by an up event forms one complete right-arrow press, which the
            // editor handles like a hardware key.
            panel.ime
                    .getCurrentInputConnection()
                    .sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            panel.ime
                    .getCurrentInputConnection()
                    .sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));

        }
    }
}
