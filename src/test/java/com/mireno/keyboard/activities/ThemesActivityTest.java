/*
 * Tests the theme picker: its nine theme cards, what applying one writes to default shared
 * preferences, and how each card's Apply or Applied label and marker follow the saved theme and
 * background flags. The card helper forces the RecyclerView to lay out and bind a position before
 * its holder is read. A fresh activity is built whenever the stored flags change, so the cards are
 * bound from them again.
 */
package com.mireno.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {

    /**
     * Scrolls to the position and runs a manual 480 by 800 layout so the RecyclerView binds that
     * card; a position not yet laid out has no holder to return.
     */
    static ThemesActivity.ThemeViewHolder card(ThemesActivity themes, int position) {
        themes.recyclerView.scrollToPosition(position);
        themes.recyclerView.measure(0, 0);
        themes.recyclerView.layout(0, 0, 480, 800);
        return (ThemesActivity.ThemeViewHolder) themes.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Nine cards; applying one saves the theme and its key text colour, and the card shows Applied. */
    @Test
    public void applyingACardSavesItsThemeAndShowsApplied() {
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        assertEquals(9, themes.recyclerView.getAdapter().getItemCount());
        card(themes, 2).applyImage.performClick();

        SharedPreferences prefs = themes.prefs;
        assertEquals(2, prefs.getInt("keyboard_theme", -1));
        assertEquals("#efe811", prefs.getString("key_text_color", ""));
        assertTrue(prefs.getBoolean("keyboard_thame_basic", false));
        // Fetched again after the click, with a new layout pass, so the card reflects the saved
        // theme.
        ThemesActivity.ThemeViewHolder applied = card(themes, 2);
        assertEquals("Applied", applied.applyText.getText().toString());
        assertEquals(View.VISIBLE, applied.applyThemeButton.getVisibility());
        assertEquals("Apply", card(themes, 0).applyText.getText().toString());
    }

    /** Each theme's key text colour; a picture or colour background means no theme card is applied. */
    @Test
    public void themeColoursAndOtherBackgroundsHideApplied() {
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        // Expected key text colour for each theme index from 0 to 8, in card order.
        String[] colours = {"#000000", "#FFFFFF", "#efe811", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#000000", "#000000"};
        for (int i = 0; i < colours.length; i++) {
            ThemesActivity.applyTheme(themes, i);
            assertEquals(colours[i], themes.prefs.getString("key_text_color", ""));
        }
        for (String flag : new String[]{"keyboard_background_imageb", "keyboard_theme_other"}) {
            // Each pass stores theme 0 with both background flags off, then turns one flag on;
            // either flag on its own must leave card 0 unmarked.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putInt("keyboard_theme", 0).putBoolean("keyboard_background_imageb", false)
                    .putBoolean("keyboard_theme_other", false).putBoolean(flag, true).commit();
            ThemesActivity fresh = Robolectric.buildActivity(ThemesActivity.class).setup().get();
            assertEquals("Apply", card(fresh, 0).applyText.getText().toString());
            assertFalse(card(fresh, 0).applyThemeButton.getVisibility() == View.VISIBLE);
        }
    }
}
