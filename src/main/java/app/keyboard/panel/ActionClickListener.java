/*
 * Forwards each click on its view to the IME's performAction, using the IME given to the
 * constructor.
 */
package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

public final class ActionClickListener implements View.OnClickListener {
    public final LatinIME latinIme;

    @Override
    public final void onClick(View view) {
        this.latinIme.performAction();
    }

    public ActionClickListener(LatinIME latinIME) {
        this.latinIme = latinIME;
    }
}
