/*
 * Sends an up-arrow key press through the IME's current input connection on each click: a down
 * event followed by an up event, so the cursor moves as it would with a hardware key.
 */
package app.keyboard.panel;

import android.view.KeyEvent;
import android.view.View;

public class DpadUpClickListener implements View.OnClickListener {
    public final TextEditingPanel host;

    @Override
    public void onClick(View view) {
        this.host.ime.getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        this.host.ime.getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
    }

    public DpadUpClickListener(TextEditingPanel textEditingPanel) {
        this.host = textEditingPanel;
    }
}
