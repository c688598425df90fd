package com.mireno.keyboard.inputmethod.scissorsBitmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.image.display.ShadowStyle;
import app.image.display.Geometry;
import app.image.display.PendingDisplay;
import app.image.display.Placement;
import app.image.display.Vec2;

/**
 * Shows a bitmap under a dimmed overlay with a centred frame of the viewport ratio; one finger
 * drags the bitmap and two pinch it, always keeping the frame covered.
 */
public class CropView extends ImageView {

	public Bitmap bitmap;
	public final Placement placement = new Placement(2, new ShadowStyle());
	public final CropHelper cropHelper = new CropHelper(this);
	public final Matrix matrix = new Matrix();
	public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	public final Paint overlayPaint = new Paint();

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		overlayPaint.setColor(placement.config.overlayColor);
	}

	public CropHelper getCropHelper() {
		return cropHelper;
	}

	/**
	 * Width over height of the bitmap, 0 while there is none.
	 */
	public float getImageRatio() {
		// Float division, so 1920x1080 gives about 1.78 instead of 1.
		return bitmap == null ? 0f : (float) bitmap.getWidth() / bitmap.getHeight();
	}

	/**
	 * Frame width over height; 0 takes the image's own ratio.
	 */
	public void setViewportRatio(float ratio) {
		placement.config.viewportRatio = ratio;
		resetPlacement();
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		resetPlacement();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The frame depends on the view size, so a new size resets the zoom and position and drops
		// the user's drag and pinch.
		resetPlacement();
	}

	/**
	 * Fits the frame in the view, then centres the bitmap at the zoom that just covers the frame.
	 */
	public void resetPlacement() {
		Placement p = placement;
		int width = getWidth();
		int height = getHeight();
		// A ratio of 0 uses the image's own ratio. With no bitmap that is also 0, and the frame
		// then fills the padded area.
		float ratio = p.config.viewportRatio == 0f ? getImageRatio() : p.config.viewportRatio;
		p.frameWidth = width - 2 * p.config.framePadding;
		p.frameHeight = height - 2 * p.config.framePadding;
		if (ratio > 0f) {
			// Fits the ratio inside the padded area: in 1000x800, ratio 2 gives 1000x500 and ratio
			// 0.5 gives 400x800.
			if (p.frameWidth / ratio <= p.frameHeight) {
				p.frameHeight = (int) (p.frameWidth / ratio);
			} else {
				p.frameWidth = (int) (p.frameHeight * ratio);
			}
		}
		p.bounds = new Rect(0, 0, width / 2, height / 2);
		// Without a bitmap only the frame is sized, so the overlay can still draw.
		if (bitmap == null) {
			return;
		}
		p.imageWidth = bitmap.getWidth();
		p.imageHeight = bitmap.getHeight();
		// The larger of the two fits covers the frame fully: a 4000x3000 image in a 1000x500 frame
		// gives max(0.25, 0.167) = 0.25.
		p.zoom = coverZoom();
		p.position = new Vec2(width / 2f, height / 2f);
		p.centerOffsets();
	}

	public float coverZoom() {
		return Math.max((float) placement.frameWidth / placement.imageWidth,
				(float) placement.frameHeight / placement.imageHeight);
	}

	public void drawImage(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		Placement p = placement;
		matrix.reset();
		// Centres the image on the origin, scales it, then moves its centre to position. Scaling
		// after the last translate would scale the position too.
		matrix.postTranslate(-p.imageWidth / 2f, -p.imageHeight / 2f);
		matrix.postScale(p.zoom, p.zoom);
		matrix.postTranslate(p.position.x, p.position.y);
		canvas.drawBitmap(bitmap, matrix, bitmapPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawImage(canvas);
		int width = getWidth();
		int height = getHeight();
		// The frame is always centred in the view, whatever the image position.
		int left = (width - placement.frameWidth) / 2;
		int top = (height - placement.frameHeight) / 2;
		int right = left + placement.frameWidth;
		int bottom = top + placement.frameHeight;
		// Four bands around the frame, so only the frame itself stays undimmed.
		canvas.drawRect(0, 0, width, top, overlayPaint);
		canvas.drawRect(0, bottom, width, height, overlayPaint);
		canvas.drawRect(0, top, left, bottom, overlayPaint);
		canvas.drawRect(right, top, width, bottom, overlayPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the gesture untaken, so its later events do not arrive here.
		if (bitmap == null) {
			return false;
		}
		Placement p = placement;
		int action = event.getActionMasked();
		// A finger going down or up starts the gesture again, so the bitmap does not jump.
		if (action != MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < p.startPoints.length; i++) {
				p.startPoints[i] = null;
				p.endPoints[i] = null;
			}
			return true;
		}
		// Fingers beyond the tracked number are ignored.
		int count = Math.min(event.getPointerCount(), p.startPoints.length);
		for (int i = 0; i < count; i++) {
			// endPoints holds the previous sample and startPoints the current one.
			p.endPoints[i] = p.startPoints[i];
			p.startPoints[i] = new Vec2(event.getX(i), event.getY(i));
		}
		if (count == 1 && p.endPoints[0] != null) {
			Vec2 move = Placement.difference(p.endPoints[0], p.startPoints[0]);
			p.position.x += move.x;
			p.position.y += move.y;
		} else if (p.countPoints() == 2 && p.endPoints[0] != null && p.endPoints[1] != null) {
			// Zoom scales with the change in finger distance: 100 px to 150 px multiplies it by
			// 1.5. It is then held between maxZoom and the larger of the cover zoom and minZoom,
			// with the lower bound winning.
			float before = length(Placement.difference(p.endPoints[0], p.endPoints[1]));
			float now = length(Placement.difference(p.startPoints[0], p.startPoints[1]));
			// Skipped when both fingers were at the same point, which would divide by zero.
			if (before > 0f) {
				p.zoom = Math.max(Math.max(coverZoom(), p.minZoom), Math.min(p.zoom * now / before, p.maxZoom));
				p.centerOffsets();
			}
		}
		// Runs after both drag and pinch, so the frame stays covered.
		p.clampPosition();
		invalidate();
		return true;
	}

	public static float length(Vec2 vec) {
		return (float) Math.sqrt(vec.x * vec.x + vec.y * vec.y);
	}

	/**
	 * Picks an image with the system picker and loads it into the view.
	 */
	public static class CropHelper {
		public final CropView view;

		public CropHelper(CropView view) {
			this.view = view;
		}

		public void pickImage(Activity activity, int requestCode) {
			// The result comes back to the activity's onActivityResult with this request code.
			activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
		}

		/**
		 * Before the first layout the frame has no size, so loading waits for it.
		 */
		public void setSource(Object model) {
			Geometry.DisplayTarget target = new Geometry.DisplayTarget(view);
			// Waits only when both sides are 0. A view with one side of 0 displays at once.
			if (view.getWidth() == 0 && view.getHeight() == 0) {
				view.getViewTreeObserver().addOnGlobalLayoutListener(new PendingDisplay(target, model));
			} else {
				target.display(model);
			}
		}
	}
}
