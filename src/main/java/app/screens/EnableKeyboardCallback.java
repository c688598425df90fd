/*
 * Ad listener whose constructor discards the given activity and whose load and load-failure
 * callbacks both do nothing.
 */
package app.screens;

import com.google.android.gms.ads.AdListener;
import com.mireno.keyboard.activities.EnableKeyboardActivity;

public class EnableKeyboardCallback extends AdListener {
    public EnableKeyboardCallback(EnableKeyboardActivity enableKeyboardActivity) {
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void onAdLoaded() {
    }
}
