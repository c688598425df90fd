package app.image.display;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

/**
 * Glide loader: decodes the model as a bitmap, resized to cover the crop frame, into the view.
 */
public class EmptyDisplayer implements Displayer {

	public final RequestManager requestManager;
	public final ResizeTransformation transformation;

	public EmptyDisplayer(RequestManager requestManager, ResizeTransformation transformation) {
		this.requestManager = requestManager;
		this.transformation = transformation;
	}

	@Override
	public void display(Object model, ImageView imageView) {
		requestManager.asBitmap().load(model).transform(transformation).into(imageView);
	}
}
