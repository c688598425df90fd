package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

/**
 * Copies all the text of the field, as the toolbar's clipcopy.
 */
public final class CopyAllTextListener implements View.OnClickListener {
    public final LatinIME latinIme;

    public CopyAllTextListener(LatinIME latinIME) {
        this.latinIme = latinIME;
    }

    /**
     * The clicked view is ignored, and LatinIME does the copying on every click.
     */
    @Override
    public final void onClick(View view) {
        this.latinIme.copyAllText();
    }
}
