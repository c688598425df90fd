/*
 * Inserts the first item of the primary clipboard clip at the editor's cursor and shows a short
 * toast.
 */
package app.keyboard.panel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import java.util.Objects;

public class PasteTextListener implements View.OnClickListener {
    private final TextEditingPanel panel;

    public PasteTextListener(TextEditingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        InputConnection currentinput = panel.ime.getCurrentInputConnection();
        CharSequence newText = "";
        ClipboardManager clipboard = (ClipboardManager) panel.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Any failure here, such as requireNonNull throwing on an empty clipboard, is swallowed
        // and leaves newText as the empty string, so an empty commit and the toast still follow.
        try {
            ClipData clipData = clipboard.getPrimaryClip();
            Objects.requireNonNull(clipData);
            //Get the current clipboard text
            ClipData item = clipData;
            newText = item.getItemAt(0).getText();
        }catch (Exception ignored){

        }
        // Cursor position 1 puts the cursor just after the inserted text.
        currentinput.commitText(newText, 1); //Paste it into the editor
        Toast.makeText(panel.context, "Text Paste", Toast.LENGTH_SHORT).show();
    }
}
