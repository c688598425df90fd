package app.screens;

import com.mireno.keyboard.activities.TestKeyboard;

/**
 * Constructor ignores its argument and a() is empty; events are dropped.
 */
public class KeyboardInterstitialListener extends c.d.b.a.a.r.a_2 {

    public KeyboardInterstitialListener(TestKeyboard context) {

    }

    @Override
    public void a() {
    }
}
