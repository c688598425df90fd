/*
 * Implements a Picasso transformation that scales each bitmap to the size Geometry.getScaledRect
 * derives from its dimensions and the stored width and height. key returns that size, such as
 * 300x200, so Picasso caches results per size.
 */
package app.image.display;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.squareup.picasso.Transformation;

public class ScaleTransformation implements Transformation {

	public final int width;
	public final int height;
	
	public ScaleTransformation(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	
	@Override
	public Bitmap transform(Bitmap bitmap) {
		Rect targetPixels = Geometry.getScaledRect(
						bitmap.getWidth(), 
						bitmap.getHeight(), 
						width, 
						height);
		
		Bitmap targetBitmap = Bitmap.createScaledBitmap(
						bitmap,
						targetPixels.width(),
						targetPixels.height(),
						true);
		
		// This will recycle the bitmap passed in
		if(bitmap != targetBitmap) {
			// Picasso expects the input recycled when a new bitmap is returned; a same-size scale
			// returns the input, which must stay alive.
			bitmap.recycle();  
		}
		return targetBitmap;
	}

	@Override
	public String key() {
		return width + "x" + height;
	}
}
