/*
 * Implements a Glide bitmap transformation that scales each decoded bitmap to the rectangle
 * Geometry.getScaledRect computes from the source size and the stored width and height. Glide
 * calls transform once per request and receives either the original resource or a new pooled one.
 * equals, hashCode and updateDiskCacheKey all depend only on width and height, so instances of
 * equal size share memory and disk cache entries.
 */
package app.image.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

public class ResizeTransformation implements Transformation<Bitmap> {

	public final int width;
	public final int height;
	
	public ResizeTransformation(int width, int height) {
		this.width = width;
		this.height = height;
	}


	@Override
	public final Resource<Bitmap> transform(Context context, Resource<Bitmap> toTransform, int outWidth, int outHeight) {
		// Accepts positive sizes or Target.SIZE_ORIGINAL; zero or any other negative value is
		// rejected.
		if (!Util.isValidDimensions(outWidth, outHeight)) {
			throw new IllegalArgumentException( "Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
		} else {

			BitmapPool pool = Glide.get(context).getBitmapPool();
			Bitmap toReuse = toTransform.get();
			// Integer.MIN_VALUE stands for the original size
			if (outWidth == Integer.MIN_VALUE) {
				outWidth = toReuse.getWidth();
			}

			if (outHeight == Integer.MIN_VALUE) {
				outHeight = toReuse.getHeight();
			}

			Rect targetPixels = Geometry.getScaledRect(
					toReuse.getWidth(),
					toReuse.getHeight(),
					width,
					height);
			// filter true uses bilinear filtering; when the target size equals the source size,
			// the source bitmap itself is returned.
			Bitmap transformed = Bitmap.createScaledBitmap(
							toReuse,
							targetPixels.width(),
							targetPixels.height(),
							true);

			// An unchanged bitmap reuses the incoming resource; a new one is wrapped with the pool
			// so Glide can recycle it later.
			return toReuse.equals(transformed) ? toTransform : BitmapResource.obtain(transformed, pool);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ResizeTransformation) {
			ResizeTransformation other = (ResizeTransformation) o;
			return width == other.width && height == other.height;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Mixing in the class name keeps hashes apart from other keys built on the same two
		// numbers.
		return Util.hashCode(ResizeTransformation.class.getName().hashCode(), Util.hashCode(width, height));
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		// For width 300 and height 200 this hashes the class name followed by 300x200.
		messageDigest.update((ResizeTransformation.class.getName() + width + "x" + height).getBytes(CHARSET));
	}
}
