/*
 * Runs HomeActivity under Robolectric and checks that its list shows six labelled entries in a
 * fixed order. Each entry is tapped through real touch events to check which activity it starts.
 */
package com.mireno.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.IMESettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Each menu entry, tapped, opens its screen. */
    @Test
    public void eachEntryOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String[] labels = {"Themes", "Fonts", "Picture", "Background", "Settings", "Test keyboard"};
        Class<?>[] screens = {ThemesActivity.class, FontsActivity.class, ChangeImageActivity.class,
                ChangeBackgroundActivity.class, IMESettingsActivity.class, TestKeyboard.class};
        assertEquals(labels.length, home.recyclerView.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            View entry = home.recyclerView.getChildAt(i);
            assertEquals(labels[i], ((TextView) entry.findViewById(R.id.textView)).getText().toString());
            // Taps the entry's centre; getLeft and getTop are relative to the list, which is the
            // view that receives the events.
            tap(home.recyclerView, entry.getLeft() + entry.getWidth() / 2f, entry.getTop() + entry.getHeight() / 2f);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own tap started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same down time and an event time 50 ms later, so the pair reads as one short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
