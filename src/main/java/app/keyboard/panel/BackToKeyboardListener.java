package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

/**
 * Goes back to the keyboard and its toolbar, as the toolbar's back_button.
 */
public final class BackToKeyboardListener implements View.OnClickListener {
    public final LatinIME latinIme;

    public BackToKeyboardListener(LatinIME latinIME) {
        this.latinIme = latinIME;
    }

    /**
     * Every click restores the keyboard, and the view that was clicked is ignored.
     */
    @Override
    public final void onClick(View view) {
        this.latinIme.restoreInputView();
    }
}
