package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

/**
 * Shows the text-editing panel in place of the keyboard, posted to the IME's handler with its
 * inputViewClosed flag.
 */
public final class ViewPostListener implements View.OnClickListener {
    public final KeyboardPanelHost host;

    @Override
    public final void onClick(View view) {
        LatinIME latinIME = this.host.ime;
        latinIME.handler.post(new KeyboardViewRefresher(latinIME, latinIME.inputViewClosed));
    }

    public ViewPostListener(KeyboardPanelHost keyboardPanelHost) {
        this.host = keyboardPanelHost;
    }
}
