/*
 * Defers a display until the view's next global layout pass, then unregisters itself and hands the
 * stored model to the target.
 */
package app.image.display;

import android.view.ViewTreeObserver;

public class PendingDisplay implements ViewTreeObserver.OnGlobalLayoutListener {
	public final Geometry.DisplayTarget callback;
	public final Object model;

	@Override
	public void onGlobalLayout() {
		// Removing from a dead observer throws IllegalStateException, so liveness is checked
		// first.
		if(callback.view.getViewTreeObserver().isAlive()) {
			callback.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		callback.display(model);
	}

	public PendingDisplay(Geometry.DisplayTarget callback, Object model) {
		this.callback = callback;
		this.model = model;
	}
}
