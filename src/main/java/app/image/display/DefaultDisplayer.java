package app.image.display;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class DefaultDisplayer implements Displayer {

    public final c.e.a.a.a_2 loader;
    public final c.e.a.a.b.a_2 displayer;

    public DefaultDisplayer(c.e.a.a.a_2 loader, c.e.a.a.b.a_2 displayer) {
        this.loader = loader;
        this.displayer =  displayer;
    }

    /**
     * Every path throws, so this never returns; a non-null view always gets IllegalStateException.
     */
    @Override
    public void display(Object model, ImageView imageView) {
        new BitmapFactory.Options();
        if (displayer == null) {
            throw new IllegalArgumentException("displayer can't be null");
        }
        // Only Strings or null pass; null reaches the view check.
        if (!(model instanceof String) && model != null) {
            throw new IllegalArgumentException("Unsupported model " + model);
        }
        c.e.a.a.a_2 loader = this.loader;
        String uri = (String) model;
        // A null loader throws NullPointerException before the view is checked.
        Objects.requireNonNull(loader);
        if (imageView != null) {
            new WeakReference<>(imageView);
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        throw new IllegalArgumentException("view must not be null");
    }
}
