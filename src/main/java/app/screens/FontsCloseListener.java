/*
 * Click listener that closes the FontsActivity it was built with by calling finish on it whenever
 * the bound view is clicked.
 */
package app.screens;

import android.view.View;

import com.mireno.keyboard.activities.FontsActivity;

public final class FontsCloseListener implements View.OnClickListener {

    public final FontsActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public FontsCloseListener(FontsActivity activity) {
        this.activity = activity;
    }
}
