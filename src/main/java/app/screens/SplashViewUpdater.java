/*
 * Ad listener for the splash screen that hides the activity's progress bar and shows its start
 * button once loading ends. Both success and failure do this, so the user can continue either way.
 */
package app.screens;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.mireno.keyboard.activities.SplashActivity;

public class SplashViewUpdater extends AdListener {
    public final SplashActivity activity;

    public SplashViewUpdater(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.progressBar.setVisibility(View.GONE);
        activity.startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.progressBar.setVisibility(View.GONE);
        activity.startButton.setVisibility(View.VISIBLE);
    }
}
