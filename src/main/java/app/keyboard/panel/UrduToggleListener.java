/*
 * Flips the Easy Urdu setting on each click. The input method's urduToggleCount, either 0 or 1,
 * decides whether both preference keys are written true or false and which switch image is shown.
 * The new count is then saved through PreferenceHelper, the edits are applied, and the input view
 * is rebuilt.
 */
package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

import app.settings.PreferenceHelper;

public final class UrduToggleListener implements View.OnClickListener
{
    public final LatinIME ime;
    
    public UrduToggleListener(final LatinIME ime) {
        this.ime = ime;
    }
    
    public final void onClick(final View view) {
        // A fresh editor is stored on the input method, and its writes land only at apply below.
        this.ime.prefsEditor = this.ime.prefs.edit();
        if (this.ime.urduToggleCount == 0) {
            this.ime.prefsEditor.putBoolean("easy_urdu", true);
            this.ime.prefsEditor.putBoolean("check_urdu", true);
            // urduTyping is cleared in both branches.
            this.ime.urduTyping = false;
            LatinIME.easyUrduSwitch.setImageResource(R.drawable.ic_buttonon);
            ++this.ime.urduToggleCount;
        }
        else {
            this.ime.prefsEditor.putBoolean("easy_urdu", false);
            this.ime.prefsEditor.putBoolean("check_urdu", false);
            this.ime.urduTyping = false;
            LatinIME.easyUrduSwitch.setImageResource(R.drawable.ic_buttonof);
            this.ime.urduToggleCount = 0;
        }
        PreferenceHelper.getInstance(this.ime).putInt2("easyboscount", this.ime.urduToggleCount);
        this.ime.prefsEditor.apply();
        // The view is rebuilt after apply, so onCreateInputView reads the edited preferences.
        this.ime.setInputView(this.ime.onCreateInputView());
    }
}
