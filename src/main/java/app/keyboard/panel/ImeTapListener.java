package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

/**
 * Shows the emoji palette in place of the keyboard.
 */
public final class ImeTapListener implements View.OnClickListener {
    public final LatinIME ime;

    public ImeTapListener(final LatinIME ime) {
        this.ime = ime;
    }

    public final void onClick(final View view) {
        this.ime.updateKeyboardView();
    }
}
