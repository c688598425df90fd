package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

public class ImeOptionsListener implements View.OnClickListener {
    private final LatinIME ime;

    public ImeOptionsListener(LatinIME ime) {
        this.ime = ime;
    }

    @Override
    public void onClick(View view) {
        ime.showImeOptions();
    }
}
