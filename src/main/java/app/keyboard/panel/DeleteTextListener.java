/*
 * Handles a click by passing the delete action to the panel's input method through
 * restoreOnDelete.
 */
package app.keyboard.panel;

import android.view.View;

public class DeleteTextListener implements View.OnClickListener
{
    public final TextEditingPanel panel;
    
    public DeleteTextListener(TextEditingPanel panel) {
        this.panel = panel;
    }
    
    public void onClick(final View view) {
        this.panel.ime.restoreOnDelete();
    }
}
