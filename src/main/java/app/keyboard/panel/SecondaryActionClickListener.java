/*
 * Forwards each click on its view to the IME's performSecondaryAction, using the IME given to the
 * constructor.
 */
package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

public final class SecondaryActionClickListener implements View.OnClickListener {
    public final LatinIME latinIme;

    @Override
    public final void onClick(View view) {
        this.latinIme.performSecondaryAction();
    }

    public SecondaryActionClickListener(LatinIME latinIME) {
        this.latinIme = latinIME;
    }
}
