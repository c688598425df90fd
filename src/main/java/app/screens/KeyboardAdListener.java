package app.screens;

import com.google.android.gms.ads.AdListener;
import com.mireno.keyboard.activities.TestKeyboard;

/**
 * An ad listener whose constructor ignores its argument and whose load and failure callbacks do
 * nothing.
 */
public class KeyboardAdListener extends AdListener {
    public KeyboardAdListener(TestKeyboard context) {

    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }
}
