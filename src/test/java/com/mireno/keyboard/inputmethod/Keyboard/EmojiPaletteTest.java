/*
 * Tests the emoji palette inside LatinIME. It opens over the keyboard at the keyboard's height,
 * types from the SMILEYS grid and keeps recents in the emoji_recents preference. It also deletes,
 * switches tabs and back to letters, and restores the last category in a new host. Other tests
 * drive EmojiPalette, EmojiIconAdapter and EmojiSpec's entry parsing directly.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import emoji.picker.EmojiCategory;
import emoji.picker.EmojiIconKey;
import emoji.picker.EmojiPalette;
import emoji.picker.EmojiSpec;
import emoji.picker.EmojiTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EmojiPaletteTest {

    /**
     * mInputFrame is read by reflection; its first child is the view the input window shows now.
     */
    static View shown(LatinIME ime) {
        ViewGroup frame = ReflectionHelpers.getField(ime, "mInputFrame");
        return frame.getChildAt(0);
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    static String recents(LatinIME ime) {
        return PreferenceManager.getDefaultSharedPreferences(ime).getString("emoji_recents", "");
    }

    static ViewPager pager(ImeHost host) {
        return host.ime.emojiPalette.container.findViewById(R.id.emojis_pager);
    }

    @Test
    public void thePaletteOpensTypesKeepsRecentsAndCategoryDeletesAndGoesBack() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        LatinIME ime = host.ime;
        EmojiPalette palette = ime.emojiPalette;
        host.key(' ');
        // host.key has laid the keyboard out, so this is the height the palette must copy.
        int keyboardHeight = ime.softKeyboardView.getMeasuredHeight();

        LatinIME.emojiIcon.performClick();
        ShadowLooper.idleMainLooper();
        View view = shown(ime);
        assertSame(palette.contentView, view);
        assertSame(view, palette.container.getParent());
        assertEquals(keyboardHeight, palette.container.getLayoutParams().height);
        ViewGroup tabs = palette.container.findViewById(R.id.emojis_tab);
        assertEquals(EmojiCategory.values().length, tabs.getChildCount());

        // The palette is laid out at the keyboard's size so the pager creates its grid pages.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(keyboardHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, keyboardHeight);
        ViewPager pager = pager(host);
        assertEquals(EmojiCategory.SMILEYS.index, pager.getCurrentItem());
        GridView smileys = null;
        // The pager can hold neighbouring pages, so the SMILEYS grid is found by its adapter's
        // category, not by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            if (((EmojiPalette.EmojiIconAdapter) grid.getAdapter()).category == EmojiCategory.SMILEYS) {
                smileys = grid;
            }
        }
        smileys.getChildAt(0).performClick();
        smileys.getChildAt(16).performClick();
        smileys.getChildAt(0).performClick();
        assertEquals("\uD83D\uDE00\u263A\uFE0F\uD83D\uDE00", host.text());
        // Newest first; adding 1F600 a second time leaves it in its earlier place, so 263A stays
        // first.
        assertEquals("[\"263A|263A,FE0F|19\",\"1F600\"]", recents(ime));

        // A down touch on clearButton deletes the last emoji, both of its UTF-16 units at once.
        touch(palette.clearButton, MotionEvent.ACTION_DOWN);
        assertEquals("\uD83D\uDE00\u263A\uFE0F", host.text());

        tabs.getChildAt(EmojiCategory.FOOD.index).performClick();
        assertEquals(EmojiCategory.FOOD.index, pager.getCurrentItem());

        // Down then up on switchButton returns the frame to the letters layout.
        touch(palette.switchButton, MotionEvent.ACTION_DOWN);
        touch(palette.switchButton, MotionEvent.ACTION_UP);
        assertSame(ime.inputViewLayout, shown(ime));

        // A new host opens on FOOD, so the chosen category was kept.
        assertEquals(EmojiCategory.FOOD.index, pager(new ImeHost(InputType.TYPE_CLASS_TEXT)).getCurrentItem());
    }

    @Test
    public void recentsPutTheNewestFirstKeepTwentyAndNoRepeats() {
        Context context = RuntimeEnvironment.getApplication();
        EmojiPalette palette = new EmojiPalette(context, null, null);
        EmojiPalette.EmojiIconAdapter smileys = palette.new EmojiIconAdapter(context, EmojiCategory.SMILEYS);
        for (int i = 0; i < 22; i++) {
            EmojiPalette.addRecent(palette, (EmojiIconKey) smileys.getItem(i));
        }
        EmojiPalette.addRecent(palette, (EmojiIconKey) smileys.getItem(10));

        EmojiPalette.EmojiIconAdapter recents = palette.new EmojiIconAdapter(context, EmojiCategory.RECENTS);
        // Items 0 to 21 were added, and the list is capped at 20: item 21 is first and item 2
        // last. Re-adding item 10 neither moved it nor added a copy.
        assertEquals(20, recents.getCount());
        assertEquals(((EmojiIconKey) smileys.getItem(21)).code, ((EmojiIconKey) recents.getItem(0)).code);
        assertEquals(((EmojiIconKey) smileys.getItem(2)).code, ((EmojiIconKey) recents.getItem(19)).code);
    }

    /** A recycled icon view shows its new icon in the emoji face, and nothing for one this device can't show. */
    @Test
    public void aRecycledIconViewShowsOnlyItsOwnIcon() {
        Context context = RuntimeEnvironment.getApplication();
        // The second stored entry needs SDK 99, above the running one, so it has nothing to show.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emoji_recents", "[\"1F602\",\"1F917||99\"]").commit();
        EmojiCategory.recentsChanged = true;
        EmojiPalette.EmojiIconAdapter recents = new EmojiPalette(context, null, null).new EmojiIconAdapter(context, EmojiCategory.RECENTS);
        EmojiTextView view = (EmojiTextView) recents.getView(0, null, new GridView(context));
        // A marker typeface is set before the view is recycled; getting MONOSPACE back shows the
        // emoji face was kept.
        view.setEmojiTypeface(Typeface.MONOSPACE);
        recents.getView(0, view, null);
        assertEquals("\uD83D\uDE02", view.getText().toString());
        assertSame(Typeface.MONOSPACE, view.getTypeface());

        // Recycling the same view for the SDK-99 entry must clear the previous emoji.
        recents.getView(1, view, null);
        assertEquals("", view.getText().toString());
    }

    @Test
    public void emojiEntriesDecode() {
        // A bare hex code has minimum SDK 0, and "code||sdk" adds a minimum SDK. "label|output
        // parts|sdk" gives a separate label and output, and parseCode returns -4 for that form.
        assertEquals(0, EmojiSpec.minSdkOf("1F602"));
        assertEquals(0x1F602, EmojiSpec.parseCode("1F602"));
        assertEquals("\uD83D\uDE02", EmojiSpec.parseLabel("1F602"));
        assertEquals("\uD83D\uDE02", EmojiSpec.parseOutputText("1F602"));

        assertEquals(24, EmojiSpec.minSdkOf("1F917||24"));
        assertEquals(0x1F917, EmojiSpec.parseCode("1F917||24"));
        assertEquals("\uD83E\uDD17", EmojiSpec.parseLabel("1F917||24"));
        assertEquals("\uD83E\uDD17", EmojiSpec.parseOutputText("1F917||24"));

        assertEquals(19, EmojiSpec.minSdkOf("2764|2764,FE0F|19"));
        assertEquals(-4, EmojiSpec.parseCode("2764|2764,FE0F|19"));
        assertEquals("\u2764", EmojiSpec.parseLabel("2764|2764,FE0F|19"));
        assertEquals("\u2764\uFE0F", EmojiSpec.parseOutputText("2764|2764,FE0F|19"));
    }
}
