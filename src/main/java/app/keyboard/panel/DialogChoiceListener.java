package app.keyboard.panel;

import android.content.DialogInterface;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

/**
 * Choice 0 opens the system input method picker, choice 1 the keyboard's settings, and any other
 * choice only dismisses.
 */
public class DialogChoiceListener implements DialogInterface.OnClickListener {
    private final LatinIME ime;

    public DialogChoiceListener(LatinIME ime) {
        this.ime = ime;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (which == 0) {
            ime.showInputMethodPicker();
        } else if (which == 1) {
            ime.openImeSettings();
        }
    }
}
