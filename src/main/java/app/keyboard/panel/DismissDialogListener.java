/*
 * Closes the dialog it was built with when its view is clicked; nothing else happens on the click.
 */
package app.keyboard.panel;

import android.app.AlertDialog;
import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

public class DismissDialogListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public DismissDialogListener(LatinIME ime, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
