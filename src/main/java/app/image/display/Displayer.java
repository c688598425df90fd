/*
 * Declares one operation: show an arbitrary model object in an ImageView.
 */
package app.image.display;

import android.widget.ImageView;

public interface Displayer {

	void display(Object model, ImageView imageView);
}
