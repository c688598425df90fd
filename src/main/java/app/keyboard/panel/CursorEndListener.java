/*
 * Moves the cursor to the end of the field when its view is clicked. It asks the panel's input
 * method for the extracted text and collapses the selection at that text's length.
 */
package app.keyboard.panel;

import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

public class CursorEndListener implements View.OnClickListener
{
    public final TextEditingPanel panel;
    
    public CursorEndListener(TextEditingPanel panel) {
        this.panel = panel;
    }
    
    public void onClick(final View view) {
        final InputConnection currentInputConnection = this.panel.ime.getCurrentInputConnection();
        final ExtractedText extractedText = currentInputConnection.getExtractedText(new ExtractedTextRequest(), 0);
        // The cursor stays where it is when the editor returns no extracted text or no text in it.
        if (extractedText != null && extractedText.text != null) {
            final int length = extractedText.text.length();
            this.panel.ime.getCurrentInputConnection().setSelection(length, length);
        }
    }
}
