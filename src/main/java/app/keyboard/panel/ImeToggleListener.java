/*
 * Opens the given input method's keyboard settings through openKeyboardSettings when its view is
 * clicked.
 */
package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

public final class ImeToggleListener implements View.OnClickListener {
    public final LatinIME ime;

    public ImeToggleListener(final LatinIME ime) {
        this.ime = ime;
    }

    public final void onClick(final View view) {
        this.ime.openKeyboardSettings();
    }
}
