package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

/**
 * Switches between the two keyboard languages, as the toolbar's language label.
 */
public final class SwitchLanguageListener implements View.OnClickListener {
    public final LatinIME latinIme;

    public SwitchLanguageListener(LatinIME latinIME) {
        this.latinIme = latinIME;
    }

    @Override
    public final void onClick(View view) {
        // Hands the tap to a new ToggleLanguageClickListener for the same IME on every click.
        new ToggleLanguageClickListener(this.latinIme).onClick(view);
    }
}
