/*
 * Click listener that closes the ChangeImageActivity it was built with by calling finish on it
 * whenever the bound view is clicked.
 */
package app.screens;

import android.view.View;

import com.mireno.keyboard.activities.ChangeImageActivity;

public final class ChangeImageCloseListener implements View.OnClickListener {

    public final ChangeImageActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public ChangeImageCloseListener(ChangeImageActivity activity) {
        this.activity = activity;
    }
}
