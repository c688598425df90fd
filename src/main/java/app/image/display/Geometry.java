package app.image.display;

import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.mireno.keyboard.inputmethod.scissorsBitmap.CropView;

public final class Geometry {

	/**
	 * The size of src scaled, keeping its ratio, so that it covers dst: 400x200 into 100x100 gives
	 * 200x100.
	 */
	public static Rect getScaledRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
		// Taking the larger ratio makes both sides at least as large as dst, and the other side
		// overflows it. For 400x200 into 100x100 that is max(0.25, 0.5) = 0.5.
		float scale = Math.max((float) dstWidth / srcWidth, (float) dstHeight / srcHeight);
		return new Rect(0, 0, Math.round(srcWidth * scale), Math.round(srcHeight * scale));
	}

	/**
	 * Loads a model into a laid-out CropView, scaled to cover its frame.
	 */
	public static class DisplayTarget {
		public final CropView view;

		public DisplayTarget(CropView view) {
			this.view = view;
		}

		public void display(Object model) {
			// The placement is read when display is called, so its frame size must already be set
			// by then.
			Placement placement = view.placement;
			new EmptyDisplayer(Glide.with(view.getContext()),
					new ResizeTransformation(placement.frameWidth, placement.frameHeight)).display(model, view);
		}
	}
}
