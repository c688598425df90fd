/*
 * Holds static theme tables and fonts shared by the keyboard views, and draws a small text icon
 * bitmap. The style, candidate colour and keyboard colour arrays each have nine entries, and
 * KeyboardSwitcher reads the first two with the same theme number. Typefaces are loaded from font
 * resources on demand and kept in static fields, so later calls reuse them.
 */
package app.keyboard.panel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import androidx.core.content.res.ResourcesCompat;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import java.util.ArrayList;

import app.items.ItemData;

public class KeyboardResources {
    public static ArrayList<ItemData> cachedTypefaces = new ArrayList<>();
    public static Typeface currentTypeface;
    public static int[] keyCodes = {18, 61474, 57363, 57459, 61478, 61479, 61476, 61481, 61480, 57362, 57409, 57368, 57367, 61493, 61494, 61491, 61492, 61544, 8230};
    public static int[] backgroundIds = {R.drawable.bg1};
    /**
     * Adding a theme needs an entry at the same index in keyboardStyles and candidateColors, since
     * changeSoftKeyboardView reads both with LatinIME.keyboardTheme; valid theme numbers are 0 to
     * 8.
     */
    public static int[] keyboardStyles = {R.style.KeyboardBaseView_holo, R.style.KeyboardBaseView_red, R.style.KeyboardBaseView_blue, R.style.KeyboardBaseView_green, R.style.KeyboardBaseViewlight_green, R.style.KeyboardBaseViewlight_brown, R.style.KeyboardBaseViewlight_blue, R.style.KeyboardBaseViewlight_white, R.style.KeyboardBaseView_black};
    public static int[] candidateColors = {R.color.candidate_background_holo, R.color.candidate_background_red, R.color.candidate_background_blue, R.color.candidate_background_hex, R.color.candidate_background_6, R.color.candidate_background_7, R.color.candidate_background_8, R.color.candidate_background_9, R.color.candidate_background_red};
    public static int[] keyboardColors = {R.color.keyboard_background_holo_dark, R.color.keyboard_background_red, R.color.keyboard_background_blue, R.color.keyboard_background_hex, R.color.keyboard_background_6, R.color.keyboard_background_7, R.color.keyboard_background_8, R.color.keyboard_background_9, R.color.candidate_background_red};
    public static Typeface defaultTypeface;

    /**
     * Draws the one character taken from keyCodes[6] onto a transparent bitmap of the key hint
     * icon size, in the given colour and the default typeface. The bitmap is wrapped in a drawable
     * whose bounds match its size.
     */
    public static BitmapDrawable createIconDrawable(Context context, int color) {
        Resources resources = context.getResources();
        int iconWidth = resources.getDimensionPixelSize(R.dimen.key_hint_icon_width);
        int iconHeight = resources.getDimensionPixelSize(R.dimen.key_hint_icon_height);
        int textSize = resources.getDimensionPixelSize(R.dimen.key_hint_icon_text_size);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAlpha(255);
        paint.setTextSize(textSize);
        paint.setTypeface(getDefaultTypeface(context));
        Bitmap createBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // CLEAR mode wipes every pixel to transparent, whatever colour is passed.
        canvas.drawColor(resources.getColor(R.color.transparent), PorterDuff.Mode.CLEAR);
        String valueOf = String.valueOf((char) keyCodes[6]);
        Rect rect = new Rect();
        // The glyph bounds are measured before drawing. The baseline is placed at the icon height
        // minus the glyph height, and centre alignment puts the glyph at half the width; for
        // example, a 40 by 30 icon with a 12-pixel-high glyph draws at (20, 18).
        paint.getTextBounds(valueOf, 0, 1, rect);
        paint.setColor(color);
        canvas.drawText(valueOf, iconWidth * 0.5f, iconHeight - rect.height(), paint);
        if (createBitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), createBitmap);
            bitmapDrawable.setBounds(0, 0, createBitmap.getWidth(), createBitmap.getHeight());
            return bitmapDrawable;
        }
        return null;
    }

    /**
     * The bold font is loaded on the first call and kept in a static field, so every later call
     * returns that same object.
     */
    public static Typeface getDefaultTypeface(Context context) {
        if (defaultTypeface == null) {
            defaultTypeface = ResourcesCompat.getFont(context, R.font.helvertica_bold);
        }
        return defaultTypeface;
    }

    /**
     * Below API 28, only layout 0 loads a font. From API 28, layout 0 loads the bold font and
     * layout 2 the acme font. Any other case returns the typeface from an earlier call, or null if
     * none was loaded yet.
     */
    public static Typeface getTypefaceForLayout(Context context, int layout) {
        if (Build.VERSION.SDK_INT < 28) {
            if (layout == 0) {
                currentTypeface = ResourcesCompat.getFont(context, R.font.helvertica_bold);
            }
        } else if (layout != 0) {
            if (layout == 2) {
                currentTypeface = ResourcesCompat.getFont(context, R.font.acme);
            }
        } else {
            currentTypeface = ResourcesCompat.getFont(context, R.font.helvertica_bold);
        }
        return currentTypeface;
    }
}
