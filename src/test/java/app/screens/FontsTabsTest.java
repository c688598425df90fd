/*
 * Checks that the size tab of the fonts screen keeps the saved key text size across repeated
 * opening and closing, and that the colour tab shows a saved colour. Both tests share the default
 * preferences with the activities. page, from FontsActivityTest, switches the pager and returns
 * that position's fragment. Each open() builds a new activity up to resume, so each reopen shows
 * what the preferences hold.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mireno.keyboard.activities.FontsActivityTest.page;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.mireno.keyboard.activities.FontsActivity;
import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FontsTabsTest {

    /**
     * The same application preferences the activities read and write, so these reads see each
     * tab's saves.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    static ActivityController<FontsActivity> open() {
        return Robolectric.buildActivity(FontsActivity.class).setup();
    }

    /** Showing the size tab and closing the screen keep the saved size, a preset's or a −/+ one. */
    @Test
    public void sizeTabKeepsTheSavedSize() {
        ActivityController<FontsActivity> screen = open();
        page(screen.get(), 1);
        screen.pause().stop().destroy();
        // The fallback is also 15, so this passes whether the size was never written or written as
        // 15; it only rules out another value.
        assertEquals(15, prefs.getInt("keyboard_key_text_size", 15));

        screen = open();
        FontSizeFragment sizeTab = (FontSizeFragment) page(screen.get(), 1);
        // One step down from the default 15 gives 14, saved at once rather than on close.
        sizeTab.getView().findViewById(R.id.seek_bar_down).performClick();
        assertEquals(14, prefs.getInt("keyboard_key_text_size", 0));
        screen.pause().stop().destroy();
        assertEquals(14, prefs.getInt("keyboard_key_text_size", 0));

        sizeTab = (FontSizeFragment) page(open().get(), 1);
        // The third open reads 14 back into the seek bar and does not overwrite it with the
        // default.
        assertEquals(14, sizeTab.seekBar.getProgress());
        assertEquals(14, prefs.getInt("keyboard_key_text_size", 0));

        // A preset's own size selects that preset again and keeps the size.
        sizeTab.textSize = 18;
        // 18 is the large preset's size, so the large radio gets checked and the stored size stays
        // 18.
        sizeTab.selectRadioForSize();
        assertTrue(sizeTab.largeRadio.isChecked());
        assertEquals(18, prefs.getInt("keyboard_key_text_size", 0));
    }

    /** The colour tab shows the saved colour in its picker and keys, at the keyboard's default size. */
    @Test
    public void colourTabShowsTheSavedColourAtTheDefaultSize() {
        // commit writes synchronously, so the value is stored before the activity reads it.
        prefs.edit().putString("key_text_color", "#000000").commit();
        FontColorFragment colourTab = (FontColorFragment) page(open().get(), 2);
        assertEquals(Color.BLACK, colourTab.colorGradientView.getColor());
        assertEquals(Color.BLACK, colourTab.keyButtons[0].getCurrentTextColor());
        // 15 sp converted with the display's density; a delta of 0 demands an exact match with the
        // key's text size.
        float size15 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, colourTab.getResources().getDisplayMetrics());
        assertEquals(size15, colourTab.keyButtons[0].getTextSize(), 0f);
    }
}
