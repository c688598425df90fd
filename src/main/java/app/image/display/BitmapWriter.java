/*
 * Compresses a bitmap into a file as a Runnable, so the write can run on whichever thread or
 * executor runs it. The constructor captures file, bitmap, format and quality; run creates parent
 * directories, streams the compressed bytes, and prints any failure instead of throwing it.
 */
package app.image.display;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapWriter implements Runnable {


    public final File file;
    public final Bitmap.CompressFormat format;
    public final int quality;
    public final Bitmap bitmap;

    public BitmapWriter(File file, Bitmap image, Bitmap.CompressFormat format, int quality) {
        this.file = file;
        this.bitmap = image;
        this.format = format;
        this.quality = quality;
    }

    @Override
    public void run() {
        OutputStream outputStream = null;
        try {
            // A bare file name makes getParentFile return null; the resulting exception is caught
            // below and only printed.
            file.getParentFile().mkdirs();
            outputStream = new FileOutputStream(file);
            bitmap.compress(format, quality, outputStream);
            outputStream.flush();

        } catch (Throwable throwable) {
            ExecutorHolder.closeQuietly(outputStream);
            throwable.printStackTrace();
        } finally {
            ExecutorHolder.closeQuietly(outputStream);
        }
    }
}
