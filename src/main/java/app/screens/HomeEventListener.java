/*
 * Stateless completion listener for mobile ads initialization, shared through the single instance
 * field; its callback changes no state of its own and none of HomeActivity.
 */
package app.screens;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mireno.keyboard.activities.HomeActivity;

public final class HomeEventListener implements OnInitializationCompleteListener {

    public static final HomeEventListener instance = new HomeEventListener();

    @Override
    public final void onInitializationComplete(InitializationStatus event) {
        // The status is ignored; only HomeActivity's static field is read.
        int removeFragment = HomeActivity.removeFragment;
    }
}
