/*
 * A shared, stateless click listener that ignores every click, so its single instance can serve
 * any view.
 */
package app.keyboard.panel;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
