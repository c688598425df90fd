package app.image.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import c.c.a.m.s;
import c.c.a.m.u.w;

import java.security.MessageDigest;

public class ResizeTransformation implements s {

	public final int width;
	public final int height;
	
	public ResizeTransformation(int width, int height) {
		this.width = width;
		this.height = height;
	}


	@Override
	public final w a(Context context, w toTransform, int outWidth, int outHeight) {
		if (!c.c.a.s.j_2.i(outWidth, outHeight)) {
			throw new IllegalArgumentException( "Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
		} else {

			c.c.a.m.u.c0.d_2 pool = c.c.a.b_2.b(context).c_4;
			Bitmap toReuse = (Bitmap) toTransform.get();
			// Integer.MIN_VALUE stands for the original size
			if (outWidth == Integer.MIN_VALUE) {
				outWidth = toReuse.getWidth();
			}

			if (outHeight == Integer.MIN_VALUE) {
				outHeight = toReuse.getHeight();
			}

			// Scaled size comes from Geometry.getScaledRect using the source size and this
			// instance's width and height.
			Rect targetPixels = Geometry.getScaledRect(
					toReuse.getWidth(),
					toReuse.getHeight(),
					width,
					height);
			Bitmap transformed = Bitmap.createScaledBitmap(
							toReuse,
							targetPixels.width(),
							targetPixels.height(),
							true);

			// If scaling returned the same bitmap object, hand back the incoming resource instead
			// of wrapping it again.
			return toReuse.equals(transformed) ? toTransform : c.c.a.m.w.c.e_2.d(transformed, pool);
		}
	}

	@Override
	public void b(MessageDigest messageDigest) {

	}
}
