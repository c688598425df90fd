package app.screens;

import android.view.View;

import com.mireno.keyboard.activities.SplashActivity;

public class SplashViewUpdater extends c.d.b.a.a.c_2 {
    public final SplashActivity activity;

    public SplashViewUpdater(SplashActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Success and failure both end the same way: the spinner hides and the start button appears.
     */
    @Override
    public void g() {
        activity.progressBar.setVisibility(View.GONE);
        activity.startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void c(int errorCode) {
        activity.progressBar.setVisibility(View.GONE);
        activity.startButton.setVisibility(View.VISIBLE);
    }
}
