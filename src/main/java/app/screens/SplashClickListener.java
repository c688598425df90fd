/*
 * On a click, shows the splash activity's interstitial ad when one is loaded; otherwise it opens
 * EnableKeyboardActivity and finishes the splash screen.
 */
package app.screens;

import android.content.Intent;
import android.view.View;

import com.mireno.keyboard.activities.EnableKeyboardActivity;
import com.mireno.keyboard.activities.SplashActivity;

public final class SplashClickListener implements View.OnClickListener {

    public final SplashActivity activity;

    @Override
    public final void onClick(View view) {
        if (activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        } else {
            activity.startActivity(new Intent(activity, EnableKeyboardActivity.class));
            activity.finish();
        }
        // Runs on both branches and after show(), so the navigator is attached only once the ad
        // display has been requested.
        activity.interstitialAd.setAdListener(new SplashNavigator(activity));
    }

    public SplashClickListener(SplashActivity activity) {
        this.activity = activity;
    }
}
