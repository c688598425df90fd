package app.screens;

import com.google.android.gms.ads.VideoController;
import com.mireno.keyboard.activities.EnableKeyboardActivity;

/**
 * The override is empty; the load result is ignored.
 */
public class EnableKeyboardAdLoader extends VideoController.VideoLifecycleCallbacks {
    public EnableKeyboardAdLoader(EnableKeyboardActivity enableKeyboardActivity) {
    }

    @Override
    public void onVideoEnd() {
    }
}
