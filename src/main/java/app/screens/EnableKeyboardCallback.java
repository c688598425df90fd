package app.screens;

import com.mireno.keyboard.activities.EnableKeyboardActivity;

/**
 * Every override is empty, so ad events are received and ignored.
 */
public class EnableKeyboardCallback extends c.d.b.a.a.c_2 {
    public EnableKeyboardCallback(EnableKeyboardActivity enableKeyboardActivity) {
    }

    @Override
    public void c(int i) {
    }

    @Override
    public void g() {
    }
}
