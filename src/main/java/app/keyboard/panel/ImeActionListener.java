/*
 * Forwards a click on its view to the input method's performImeAction, keeping no state besides
 * the input method.
 */
package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

public class ImeActionListener implements View.OnClickListener {
    private final LatinIME ime;

    public ImeActionListener(LatinIME ime) {
        this.ime = ime;
    }

    @Override
    public void onClick(View view) {
        ime.performImeAction();
    }
}
