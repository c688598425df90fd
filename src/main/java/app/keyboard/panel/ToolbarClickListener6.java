package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

/**
 * Goes back to the keyboard and its toolbar, as the toolbar's back_button.
 */
public final class ToolbarClickListener6 implements View.OnClickListener {
    public final LatinIME latinIme;

    public ToolbarClickListener6(LatinIME latinIME) {
        this.latinIme = latinIME;
    }

    @Override
    public final void onClick(View view) {
        this.latinIme.restoreInputView();
    }
}
