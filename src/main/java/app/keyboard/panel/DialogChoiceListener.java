package app.keyboard.panel;

import android.content.DialogInterface;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

/**
 * Choice 0 switches the keyboard, choice 1 opens the system input method picker, and any other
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
            int mode = LatinIME.keyboardMode;
            ime.switchKeyboard();
        } else if (which == 1) {
            ime.showInputMethodPicker();
        }
    }
}
