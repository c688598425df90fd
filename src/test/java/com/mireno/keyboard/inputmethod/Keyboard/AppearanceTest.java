/*
 * Renders the soft keyboard to a bitmap under native graphics and checks the drawn pixels against
 * appearance settings in default shared preferences. The settings are theme, key text colour, size
 * and font, a picture per orientation, and a plain background colour. Each test builds an ImeHost,
 * then the helpers lay the keyboard out, draw it and sample pixels. restart re-runs
 * onStartInputView so changed settings take effect, and rotate passes a new orientation through
 * onConfigurationChanged before restarting.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import app.keyboard.panel.KeyboardLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppearanceTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * host.key(32) is called for its side effect: it measures and lays out the view at 1080 px
     * wide, so getWidth and getHeight are set before the bitmap is made.
     */
    private static Bitmap draw(ImeHost host) {
        host.key(32);
        SoftKeyboardView view = host.ime.softKeyboardView;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colours drawn on the middle half of the key. */
    private static Set<Integer> colours(Bitmap bitmap, KeyboardLayout.Key key) {
        Set<Integer> colours = new HashSet<>();
        // Only the middle half is sampled in each direction, so the key's edges stay out of the
        // set; more than one colour means something was drawn over the key face.
        for (int x = key.x + key.width / 4; x < key.x + key.width * 3 / 4; x++) {
            for (int y = key.y + key.height / 4; y < key.y + key.height * 3 / 4; y++) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        return colours;
    }

    /** The colour beside the 'a' key, where the second row is indented. */
    private static int background(ImeHost host) {
        KeyboardLayout.Key a = host.key('a');
        // Samples halfway between the row's left edge and the 'a' key, at the key's vertical
        // centre; for a key at x = 60 that is x = 30.
        return draw(host).getPixel(a.x / 2, a.y + a.height / 2);
    }

    private static String picture(int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = File.createTempFile("background", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void restart(ImeHost host) {
        host.ime.onStartInputView(host.info, false);
        ShadowLooper.idleMainLooper();
    }

    private static void rotate(ImeHost host, int orientation) {
        Configuration configuration = new Configuration(host.ime.getResources().getConfiguration());
        configuration.orientation = orientation;
        host.ime.onConfigurationChanged(configuration);
        restart(host);
    }

    @Test
    public void theChosenThemePictureColourAndKeyTextShowOnTheKeyboard() throws Exception {
        prefs.edit().putInt("keyboard_theme", 1).putString("key_text_color", "#FFFF00")
                .putInt("keyboard_key_text_size", 30).putInt("keyboard_font", 2).commit();
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        // Key -177 switches language; one tap moves from the starting keyboard to the English one,
        // which has the 'm' key.
        host.tap(-177);
        KeyboardLayout.Key m = host.key('m');
        Bitmap drawn = draw(host);
        // Two pixels inside the key's left edge, clear of the label, gives the key face colour of
        // theme 1.
        assertEquals(0xFF2E2E2E, drawn.getPixel(m.x + 2, m.y + m.height / 2));
        assertTrue(colours(drawn, m).contains(0xFFFFFF00));
        assertEquals(0xFF101010, ((ColorDrawable) LatinIME.candidateContainer.getBackground()).getColor());
        SoftKeyboardView view = host.ime.softKeyboardView;
        // The stored size 30 is in sp, so the expected pixel size is converted with the display
        // metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, host.ime.getResources().getDisplayMetrics()), view.keyTextSize, 0.01f);
        assertEquals(ResourcesCompat.getFont(host.ime, R.font.acme), view.paint.getTypeface());

        prefs.edit().putBoolean("keyboard_background_imageb", true).putString("background_portrait", picture(Color.RED))
                .putString("background_landscape", picture(Color.BLUE)).commit();
        restart(host);
        // The portrait picture is red and the landscape one blue, so the sampled colour shows
        // which picture was chosen.
        assertEquals(Color.RED, background(host));
        rotate(host, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(Color.BLUE, background(host));
        rotate(host, Configuration.ORIENTATION_PORTRAIT);

        // With the picture flag off and keyboard_theme_other on, the stored colour fills the
        // background.
        prefs.edit().putBoolean("keyboard_background_imageb", false).putBoolean("keyboard_theme_other", true)
                .putInt("keyboard_background_color", 0xFF3366CC).commit();
        restart(host);
        assertEquals(0xFF3366CC, background(host));
    }

    @Test
    public void onTheLightThemeWithNoKeyTextColourTheKeyIconsShow() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        host.tap(-177);
        Bitmap drawn = draw(host);
        // Codes -5, -177, 10 and -1 are delete, language, enter and shift; more than one colour in
        // a key's middle means its icon was drawn.
        for (int code : new int[]{-5, -177, 10, -1}) {
            assertTrue("key " + code, colours(drawn, host.key(code)).size() > 1);
        }
        // Shift, then symbols and back to letters: the caps-locked shift key.
        host.tap(-1);
        host.tap(-2);
        host.tap(-2);
        assertTrue("caps lock", colours(draw(host), host.key(-1)).size() > 1);
    }

    @Test
    @Config(qualifiers = "land")
    public void aKeyboardStartedInLandscapeShowsTheLandscapePicture() throws Exception {
        prefs.edit().putBoolean("keyboard_background_imageb", true).putString("background_portrait", picture(Color.RED))
                .putString("background_landscape", picture(Color.BLUE)).commit();
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        host.tap(-177);
        assertEquals(Color.BLUE, background(host));
    }
}
