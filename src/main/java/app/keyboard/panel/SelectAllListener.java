/*
 * Selects all the text the editor reports, from offset 0 to the length of its extracted text.
 */
package app.keyboard.panel;

import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

public class SelectAllListener implements View.OnClickListener {
    private final TextEditingPanel panel;

    public SelectAllListener(TextEditingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ExtractedText selectedText = panel.ime.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
        // If the editor returns no extracted text, or none inside it, the click does nothing.
        if (selectedText != null) {
            CharSequence full = selectedText.text;
            if (full != null) {
                int length = full.length();
                panel.ime.getCurrentInputConnection().setSelection(0, length);
            }
        }
    }
}
