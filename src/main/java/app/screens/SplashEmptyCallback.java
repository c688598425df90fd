/*
 * Video lifecycle callbacks for the splash screen that ignore the given activity and do nothing
 * when a video ends.
 */
package app.screens;

import com.google.android.gms.ads.VideoController;
import com.mireno.keyboard.activities.SplashActivity;

public class SplashEmptyCallback extends VideoController.VideoLifecycleCallbacks {
    public SplashEmptyCallback(SplashActivity activity) {
    }

    @Override
    public void onVideoEnd() {
    }
}
