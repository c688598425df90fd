/*
 * Implements a Universal Image Loader display step that sets each loaded bitmap directly on the
 * target view wrapper, with no animation or transformation applied.
 */
package app.image.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class SizeOptions implements BitmapDisplayer {

    public SizeOptions(int width, int height) {

    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(bitmap);
    }
}
