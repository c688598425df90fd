package app.image.display;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the loaded bitmap scaled to fit width x height.
 */
public class SizeOptions implements BitmapDisplayer {

    public final int width;
    public final int height;

    public SizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        Rect targetPixels = Geometry.getScaledRect(bitmap.getWidth(), bitmap.getHeight(), width, height);
        imageAware.setImageBitmap(Bitmap.createScaledBitmap(bitmap, targetPixels.width(), targetPixels.height(), true));
    }
}
