/*
 * Adapts a Universal Image Loader instance to the Displayer interface: each call wraps the stored
 * BitmapDisplayer in display options and hands a string URI and the view to the loader.
 */
package app.image.display;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class DefaultDisplayer implements Displayer {

    public final ImageLoader loader;
    public final BitmapDisplayer displayer;

    public DefaultDisplayer(ImageLoader loader, BitmapDisplayer displayer) {
        this.loader = loader;
        this.displayer =  displayer;
    }

    /**
     * Nothing calls ImageLoader.init, so a non-null view always gets IllegalStateException.
     */
    @Override
    public void display(Object model, ImageView imageView) {
        // Options are rebuilt on every call; only the displayer is set, everything else keeps
        // builder defaults.
        DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(displayer).build();
        // A null model passes this check and reaches the loader as a null URI; any other
        // non-String model is rejected.
        if (!(model instanceof String) && model != null) {
            throw new IllegalArgumentException("Unsupported model " + model);
        }
        loader.displayImage((String) model, imageView, options);
    }
}
