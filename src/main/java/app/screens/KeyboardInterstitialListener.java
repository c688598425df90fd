package app.screens;

import com.google.android.gms.ads.VideoController;
import com.mireno.keyboard.activities.TestKeyboard;

/**
 * Constructor ignores its argument and onVideoEnd() is empty; events are dropped.
 */
public class KeyboardInterstitialListener extends VideoController.VideoLifecycleCallbacks {

    public KeyboardInterstitialListener(TestKeyboard context) {

    }

    @Override
    public void onVideoEnd() {
    }
}
