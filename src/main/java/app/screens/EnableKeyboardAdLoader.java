/*
 * Video lifecycle callbacks whose constructor discards the given activity and whose video-end hook
 * does nothing.
 */
package app.screens;

import com.google.android.gms.ads.VideoController;
import com.mireno.keyboard.activities.EnableKeyboardActivity;

public class EnableKeyboardAdLoader extends VideoController.VideoLifecycleCallbacks {
    public EnableKeyboardAdLoader(EnableKeyboardActivity enableKeyboardActivity) {
    }

    @Override
    public void onVideoEnd() {
    }
}
