/*
 * A click listener that ignores the clicked view and asks the IME to open the keyboard settings.
 */
package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

/**
 * Opens the keyboard settings, as the toolbar's add_custom_view.
 */
public final class OpenSettingsListener implements View.OnClickListener {
    public final LatinIME latinIme;

    public OpenSettingsListener(LatinIME latinIME) {
        this.latinIme = latinIME;
    }

    @Override
    public final void onClick(View view) {
        this.latinIme.openKeyboardSettings();
    }
}
