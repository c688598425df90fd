/*
 * Flips the easy Urdu setting on each click, using urduToggleCount as the on/off state. A count of
 * 0 turns the setting on and sets the count to 1; any other count turns it off and resets the
 * count to 0. Both branches write the easy_urdu and check_urdu preferences, clear urduTyping and
 * swap the switch image.
 */
package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

import app.settings.PreferenceHelper;

public final class EasyUrduToggleListener implements View.OnClickListener {
    public final LatinIME latinIme;

    @Override
    public final void onClick(View view) {
        LatinIME latinIME = this.latinIme;
        latinIME.prefsEditor = latinIME.prefs.edit();
        if (this.latinIme.urduToggleCount == 0) {
            this.latinIme.prefsEditor.putBoolean("easy_urdu", true);
            this.latinIme.prefsEditor.putBoolean("check_urdu", true);
            this.latinIme.urduTyping = false;
            LatinIME.easyUrduSwitch.setImageResource(R.drawable.ic_buttonon);
            this.latinIme.urduToggleCount++;
        } else {
            this.latinIme.prefsEditor.putBoolean("easy_urdu", false);
            this.latinIme.prefsEditor.putBoolean("check_urdu", false);
            this.latinIme.urduTyping = false;
            LatinIME.easyUrduSwitch.setImageResource(R.drawable.ic_buttonof);
            this.latinIme.urduToggleCount = 0;
        }
        // The count is saved separately. The editor is applied after that, and the input view is
        // rebuilt so the keyboard reflects the new setting.
        PreferenceHelper.getInstance(this.latinIme).putInt2("easyboscount", this.latinIme.urduToggleCount);
        this.latinIme.prefsEditor.apply();
        this.latinIme.setInputView(this.latinIme.onCreateInputView());
    }

    public EasyUrduToggleListener(LatinIME latinIME) {
        this.latinIme = latinIME;
    }
}
