/*
 * Moves the cursor to the start of the field when its view is clicked, by collapsing the selection
 * of the panel's current input connection to offset 0.
 */
package app.keyboard.panel;

import android.view.View;
import android.view.inputmethod.InputConnection;

public class CursorStartListener implements View.OnClickListener
{
    public final TextEditingPanel panel;
    
    public CursorStartListener(TextEditingPanel panel) {
        this.panel = panel;
    }
    
    public void onClick(final View view) {
        final InputConnection currentInputConnection = this.panel.ime.getCurrentInputConnection();
        currentInputConnection.setSelection(0, 0);
    }
}
