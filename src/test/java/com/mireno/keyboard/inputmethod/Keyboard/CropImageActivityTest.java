/*
 * Tests the crop screen using pickImage, move and until from ChangeImageActivityTest. It checks
 * that cropping with no image, or pressing Back, returns no result. It also checks that dragging
 * and pinching leave the frame covered, and that the saved crop reaches the picture's corners.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import static com.mireno.keyboard.activities.ChangeImageActivityTest.move;
import static com.mireno.keyboard.activities.ChangeImageActivityTest.pickImage;
import static com.mireno.keyboard.activities.ChangeImageActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /** Crop before an image has loaded, or Back, reports no picture to the tab. */
    @Test
    public void cropWithNoImageOrBackReportsNoPicture() {
        // No image is picked, so the crop button has nothing to crop and the activity must stay
        // open.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, new Intent().putExtra("ORIENTATION", 1)).setup().get();
        crop.cropButton.performClick();
        assertFalse(crop.isFinishing());
        crop.onBackPressed();
        assertNull(shadowOf(crop).getResultIntent());
    }

    /** Dragged far and pinched in, the picture still covers the whole frame. */
    @Test
    public void pictureAlwaysCoversTheFrame() throws Exception {
        CropImageActivity crop = pickImage(new Intent().putExtra("ORIENTATION", 0));
        // One finger drags right, then far to the left, then lifts.
        move(crop.cropView, MotionEvent.ACTION_MOVE, 300, 300);
        move(crop.cropView, MotionEvent.ACTION_MOVE, -700, 300);
        move(crop.cropView, MotionEvent.ACTION_UP, -700, 300);
        // Two fingers 200 px apart, then 100 px apart: a pinch inward.
        move(crop.cropView, MotionEvent.ACTION_MOVE, 60, 235, 260, 235);
        move(crop.cropView, MotionEvent.ACTION_MOVE, 110, 235, 210, 235);
        // A delta of 0 requires the zoom to sit exactly at coverZoom after the pinch.
        assertEquals(crop.cropView.coverZoom(), crop.cropView.placement.zoom, 0f);
        crop.cropButton.performClick();
        until(crop::isFinishing);
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("CROPPED_FILE"));
        int right = cropped.getWidth() - 2, bottom = cropped.getHeight() - 2;
        assertEquals(Color.BLUE, pure(cropped, right, bottom));
        assertEquals(Color.GREEN, pure(cropped, right, 2));
        assertEquals(Color.RED, pure(cropped, 0, bottom));
    }

    /**
     * Rounds each channel to 0 or 255, so values of 128 and above become 255: for example (200,
     * 30, 140) becomes (255, 0, 255). Slight colour shifts then still compare equal to a pure
     * colour.
     */
    static int pure(Bitmap bitmap, int x, int y) {
        int c = bitmap.getPixel(x, y);
        return Color.rgb(Color.red(c) / 128 * 255, Color.green(c) / 128 * 255, Color.blue(c) / 128 * 255);
    }
}
