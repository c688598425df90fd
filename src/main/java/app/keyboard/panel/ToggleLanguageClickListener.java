/*
 * Switches between Bengali and English input on each click, using the IME's banglaMode flag as the
 * current state. Each branch calls switchLanguage, flips the flag and sets the shared label to the
 * new language's name.
 */
package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

public final class ToggleLanguageClickListener implements View.OnClickListener {
    public final LatinIME latinIme;

    @Override
    public final void onClick(View view) {
        LatinIME latinIME = this.latinIme;
        if (!latinIME.banglaMode) {
            latinIME.switchLanguage(false, true);
            this.latinIme.banglaMode = true;
            LatinIME.switchLanguageLabel.setText("বাংলা");
            return;
        }
        latinIME.switchLanguage(true, false);
        this.latinIme.banglaMode = false;
        LatinIME.switchLanguageLabel.setText("ENG");
    }

    public ToggleLanguageClickListener(LatinIME latinIME) {
        this.latinIme = latinIME;
    }
}
