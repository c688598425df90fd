package app.screens;

import com.mireno.keyboard.activities.SplashActivity;

/**
 * A no-op callback. The activity argument is accepted but not kept.
 */
public class SplashEmptyCallback extends c.d.b.a.a.r.a_2 {
    public SplashEmptyCallback(SplashActivity activity) {
    }

    @Override
    public void a() {
    }
}
