package app.screens;

import com.mireno.keyboard.activities.TestKeyboard;

/**
 * Constructor ignores its argument and both overrides are empty, so ad events cause no action.
 */
public class KeyboardAdListener extends c.d.b.a.a.c_2 {
    public KeyboardAdListener(TestKeyboard context) {

    }

    @Override
    public void g() {
    }

    @Override
    public void c(int i) {
    }
}
