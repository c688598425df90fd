package com.mireno.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import app.background.LandscapeBackgroundFragment;
import app.background.PortraitBackgroundFragment;

import com.mireno.keyboard.inputmethod.Keyboard.CropImageActivity;
import com.mireno.keyboard.inputmethod.scissorsBitmap.CropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Runs the background image flow end to end. A tab starts the crop screen. pickImage writes a test
 * PNG and delivers it as the result of the ACTION_GET_CONTENT request. move sends one- and
 * two-finger events to the CropView to drag and zoom the image. crop returns the crop screen's
 * result to the tab, and Apply stores the saved file's path in preferences. NATIVE graphics mode
 * makes real pixels, so the tests can check colours. until pumps the main looper while loading
 * completes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeImageActivityTest {

    /**
     * Polls for up to 30 seconds of wall-clock time. Each round runs every pending main-looper
     * task, then sleeps 10 ms.
     */
    public static void until(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        // Checked once more after the loop, so a condition that turned true on the last round
        // still passes; past the deadline this fails without a message.
        assertTrue(done.getAsBoolean());
    }

    /** Picks a 600x300 image (left half red, right half blue, a green band on top) in the crop screen. */
    public static CropImageActivity pickImage(Intent start) throws Exception {
        // After setup the crop screen has already started the picker intent checked below.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, start).setup().get();
        Bitmap image = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        // Rows 75 to 299 are overwritten: red where x < 300, blue where x >= 300. This leaves a
        // 75-pixel green band at the top.
        for (int x = 0; x < 600; x++) for (int y = 75; y < 300; y++) image.setPixel(x, y, x < 300 ? Color.RED : Color.BLUE);
        File file = new File(crop.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours survive exactly; the quality argument has no effect
            // for PNG.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file Uri comes back as the picker's result data, as a content picker would return
        // it.
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Waits, pumping the looper, until the crop view holds a bitmap; later touches need the
        // image in place.
        until(() -> crop.cropView.bitmap != null);
        return crop;
    }

    /**
     * Coordinates come in x,y pairs, one per pointer, with ids 0..n-1. The same index keeps the
     * same id across calls, so the view can follow each finger. An odd trailing value is ignored.
     */
    public static void move(View view, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal. Meta state, buttons, device, edge flags, source and
        // flags are 0, and the precision is 1. The action is passed as given, without pointer
        // index bits.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Snaps each channel to 0 or 255 so that blur from scaling still compares to pure colours:
     * 200/128 = 1 gives 255, 127/128 = 0 gives 0.
     */
    static int pure(Bitmap bitmap, int x, int y) {
        int c = bitmap.getPixel(x, y);
        return Color.rgb(Color.red(c) / 128 * 255, Color.green(c) / 128 * 255, Color.blue(c) / 128 * 255);
    }

    /** Crops and hands the result to the tab as Android would. */
    static void crop(ChangeImageActivity screen, Intent cropStart, CropImageActivity crop) {
        crop.cropButton.performClick();
        until(crop::isFinishing);
        // Passing the original start intent lets the tab match the result to its own request.
        shadowOf(screen).receiveResult(cropStart, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Portrait: pick, see it in the 1.5:1 frame, move it, zoom it, crop, see the crop, apply it. */
    @Test
    public void portraitPictureIsPickedMovedZoomedCroppedAndApplied() throws Exception {
        ChangeImageActivity screen = Robolectric.buildActivity(ChangeImageActivity.class).setup().get();
        // Fragment index 0 is the portrait tab.
        PortraitBackgroundFragment tab = (PortraitBackgroundFragment) screen.getSupportFragmentManager().getFragments().get(0);
        tab.chooseButton.performClick();
        Intent cropStart = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImageActivity crop = pickImage(cropStart);
        CropView view = crop.cropView;
        // The frame's width to height ratio must be 1.5 within 0.01.
        assertEquals(1.5f, view.placement.frameWidth / (float) view.placement.frameHeight, 0.01f);

        move(view, MotionEvent.ACTION_DOWN, 200, 200);
        // A move at the touch-down point sets the drag's starting position before the real move.
        move(view, MotionEvent.ACTION_MOVE, 200, 200);
        move(view, MotionEvent.ACTION_MOVE, 160, 200);    // 40 px to the left
        move(view, MotionEvent.ACTION_UP, 160, 200);
        // Two fingers 100 px apart, centred on x 160.
        move(view, MotionEvent.ACTION_MOVE, 110, 235, 210, 235);
        move(view, MotionEvent.ACTION_MOVE, 60, 235, 260, 235);    // fingers twice as far apart
        crop(screen, cropStart, crop);

        // After cropping, the tab still offers Apply; nothing is stored yet.
        assertEquals("Apply", tab.applyingText.getText().toString());
        Bitmap shown = ((BitmapDrawable) tab.backgroundView.getDrawable()).getBitmap();
        // The crop comes out at the frame's width.
        assertEquals(view.placement.frameWidth, shown.getWidth());
        // Moved left 40 and zoomed twice around the image centre: red ends at x 120, the green band is out.
        assertEquals(Color.RED, pure(shown, 100, 20));
        assertEquals(Color.BLUE, pure(shown, 140, 20));

        tab.applyCard.performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        // Decoding the stored path and comparing the height shows that the saved file is the crop
        // being shown.
        assertEquals(shown.getHeight(), BitmapFactory.decodeFile(prefs.getString("background_portrait", "")).getHeight());
        assertTrue(prefs.getBoolean("keyboard_background_imageb", false));
        assertEquals("Applied", tab.applyingText.getText().toString());
    }

    /** Landscape: the same in the 3:1 frame, saved as the landscape background. */
    @Test
    public void landscapePictureIsCroppedInItsFrameAndApplied() throws Exception {
        ChangeImageActivity screen = Robolectric.buildActivity(ChangeImageActivity.class).setup().get();
        // Fragment index 1 is the landscape tab, which starts the crop through pickCard.
        LandscapeBackgroundFragment tab = (LandscapeBackgroundFragment) screen.getSupportFragmentManager().getFragments().get(1);
        tab.pickCard.performClick();
        Intent cropStart = shadowOf(screen).getNextStartedActivityForResult().intent;
        crop(screen, cropStart, pickImage(cropStart));
        tab.applyCard.performClick();
        Bitmap saved = BitmapFactory.decodeFile(PreferenceManager.getDefaultSharedPreferences(screen).getString("background_landscape", ""));
        // The saved file is checked rather than the view; the 0.02 tolerance allows for
        // whole-pixel rounding of the width and height.
        assertEquals(3f, saved.getWidth() / (float) saved.getHeight(), 0.02f);
        assertEquals("Applied", tab.applyingText.getText().toString());
    }

    /** A reopened tab shows the applied picture as Applied; tapping it keeps the picture, in either tab. */
    @Test
    public void appliedTabKeepsItsPicture() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The path points at no real file; only the tab's label and the stored path are checked.
        prefs.edit().putString("background_portrait", "/applied.jpg").putBoolean("keyboard_background_imageb", true).commit();
        ChangeImageActivity screen = Robolectric.buildActivity(ChangeImageActivity.class).setup().get();
        PortraitBackgroundFragment tab = (PortraitBackgroundFragment) screen.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Applied", tab.applyingText.getText().toString());
        // Tapping Apply with no new picture must keep the stored path.
        tab.applyCard.performClick();
        assertEquals("/applied.jpg", prefs.getString("background_portrait", ""));

        // Only the landscape path is set; keyboard_background_imageb is still true from above.
        prefs.edit().putString("background_landscape", "/wide.jpg").commit();
        LandscapeBackgroundFragment wideTab = (LandscapeBackgroundFragment) Robolectric.buildActivity(ChangeImageActivity.class)
                .setup().get().getSupportFragmentManager().getFragments().get(1);
        wideTab.applyCard.performClick();
        assertEquals("/wide.jpg", prefs.getString("background_landscape", ""));
    }
}
