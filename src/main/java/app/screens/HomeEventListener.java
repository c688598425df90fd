package app.screens;

import com.mireno.keyboard.activities.HomeActivity;

/**
 * Shared stateless listener; the single instance can be passed wherever one is needed.
 */
public final class HomeEventListener implements c.d.b.a.a.x.c_2 {

    public static final HomeEventListener instance = new HomeEventListener();

    @Override
    public final void a(c.d.b.a.a.x.b_2 event) {
        // The status is ignored; only HomeActivity's static field is read.
        int removeFragment = HomeActivity.removeFragment;
    }
}
