/*
 * Tests the three-page fonts screen and provides the page and touch helpers that other tests
 * reuse. The font, size and colour tabs share the preferences keyboard_font,
 * keyboard_key_text_size and key_text_color. Going back to the size tab must show a colour picked
 * on the colour tab and keep the size set before.
 */
package com.mireno.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import app.screens.FontColorFragment;
import app.screens.FontSizeFragment;
import app.screens.FontsFragment;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontsActivityTest {

    public static Object page(FontsActivity fonts, int position) {
        // Switching without animation and then idling the main looper runs the pending fragment
        // work, so the page's fragment exists before it is looked up.
        fonts.viewPager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter keeps a reference to each page's fragment, looked up by position.
        return fonts.tabPagerAdapter.fragmentRefs.get(position).get();
    }

    /** The font, size and colour tabs save what the keyboard reads and show it. */
    @Test
    public void tabsSaveFontSizeAndColour() {
        FontsActivity fonts = Robolectric.buildActivity(FontsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fonts);

        FontsFragment fontTab = (FontsFragment) page(fonts, 0);
        // The row must already be bound; findViewHolderForAdapterPosition returns null for a
        // position that has no laid-out row.
        FontsFragment.FontViewHolder row = (FontsFragment.FontViewHolder) fontTab.recyclerView.findViewHolderForAdapterPosition(3);
        // Only row 2 previews the acme face; rows bound after it keep the default one.
        FontsFragment.FontViewHolder acmeRow = (FontsFragment.FontViewHolder) fontTab.recyclerView.findViewHolderForAdapterPosition(2);
        // assertNotSame compares references, so this shows only that the two rows hold different
        // Typeface objects.
        assertNotSame(acmeRow.sampleText.getTypeface(), row.sampleText.getTypeface());
        row.title.performClick();
        // Tapping the row's title saves its position, 3, as the font.
        assertEquals(3, prefs.getInt("keyboard_font", 0));
        fontTab.recyclerView.measure(0, 0);
        // A fresh measure and layout at 480×800 rebinds the rows. The holder is fetched again
        // because the row may now use a different one.
        fontTab.recyclerView.layout(0, 0, 480, 800);
        row = (FontsFragment.FontViewHolder) fontTab.recyclerView.findViewHolderForAdapterPosition(3);
        assertEquals(View.VISIBLE, row.applyButton.getVisibility());

        FontSizeFragment sizeTab = (FontSizeFragment) page(fonts, 1);
        // Starting state: size 15, black key text, medium preset checked.
        assertEquals(15, sizeTab.seekBar.getProgress());
        assertEquals(Color.BLACK, sizeTab.keyButtons[0].getCurrentTextColor());
        assertTrue(sizeTab.mediumRadio.isChecked());
        sizeTab.largeRadio.performClick();
        // The large preset saves 18; seek_bar_up then adds one to make 19, and the seek bar and
        // preview text follow.
        assertEquals(18, prefs.getInt("keyboard_key_text_size", 0));
        sizeTab.getView().findViewById(R.id.seek_bar_up).performClick();
        assertEquals(19, prefs.getInt("keyboard_key_text_size", 0));
        assertEquals(19, sizeTab.seekBar.getProgress());
        assertEquals("19", sizeTab.previewText.getText().toString());

        FontColorFragment colourTab = (FontColorFragment) page(fonts, 2);
        touch(colourTab.colorGradientView, 0f, 0f);   // red, full saturation
        // The top-left corner gives hue 0 at full saturation, saved as the lowercase hex string.
        assertEquals("#ff0000", prefs.getString("key_text_color", ""));
        assertEquals(Color.RED, colourTab.keyButtons[0].getCurrentTextColor());

        sizeTab = (FontSizeFragment) page(fonts, 1);
        // Back on the size tab, the keys take the new colour while the size stays 19.
        assertEquals(Color.RED, sizeTab.keyButtons[0].getCurrentTextColor());
        assertEquals(19, sizeTab.seekBar.getProgress());
        assertEquals(19, prefs.getInt("keyboard_key_text_size", 0));
    }

    /**
     * fx and fy are fractions of the view's current size, so the view must already be laid out;
     * only a touch-down is sent, with no matching up.
     */
    public static void touch(View view, float fx, float fy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fx * view.getWidth(), fy * view.getHeight(), 0));
    }
}
