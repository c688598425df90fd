/*
 * Copies the editor's current selection to the system clipboard as plain text and shows a short
 * toast, doing nothing when there is no selection or the editor returns no extracted text.
 */
package app.keyboard.panel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.Toast;

public class CopyTextListener implements View.OnClickListener {
    private final TextEditingPanel panel;

    public CopyTextListener(TextEditingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // Flag 0 asks for the selection without styles; a null result means nothing is copied.
        CharSequence selectedText = panel.ime.getCurrentInputConnection().getSelectedText(0);
        // The full text only acts as a gate: when the editor supplies none, the copy is skipped
        // even with a selection.
        ExtractedText full = panel.ime.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
        if (full != null && full.text != null) {
            ClipboardManager clipboard = (ClipboardManager) panel.context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (selectedText != null) {
                String copiedText = selectedText.toString();
                clipboard.setPrimaryClip(ClipData.newPlainText("newtext", copiedText));
                Toast.makeText(panel.context, "Text Copied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
