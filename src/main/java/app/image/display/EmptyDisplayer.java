package app.image.display;

import android.widget.ImageView;

/**
 * Ignores constructor arguments and every display call, so nothing is shown.
 */
public class EmptyDisplayer implements Displayer {

	public EmptyDisplayer(c.c.a.i_2 requestManager, ResizeTransformation transformation) {}
	@Override
	public void display(Object model, ImageView imageView) {}
}
