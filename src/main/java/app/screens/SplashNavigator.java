/*
 * Ad listener for the splash screen. When the ad is closed it opens EnableKeyboardActivity and
 * finishes the splash activity, which removes it from the back stack.
 */
package app.screens;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.mireno.keyboard.activities.EnableKeyboardActivity;
import com.mireno.keyboard.activities.SplashActivity;

public class SplashNavigator extends AdListener {
    public final SplashActivity activity;

    public SplashNavigator(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.startActivity(new Intent(activity, EnableKeyboardActivity.class));
        activity.finish();
    }
}
