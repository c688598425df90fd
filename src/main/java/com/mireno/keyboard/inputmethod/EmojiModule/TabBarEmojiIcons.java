/*
 * Horizontal strip that builds one equal-width text tab per pager page, labelled with the matching
 * category's icon, and dims every tab except the current one. It registers itself on the pager,
 * updates the highlight on each selection, and forwards all three page callbacks to an optional
 * outside listener. setViewPager must run before setSelectedIndex, which uses the stored pager.
 */
package com.mireno.keyboard.inputmethod.EmojiModule;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import emoji.picker.EmojiCategory;

/**
 * One tab per emoji category, showing the category's icon. A tapped tab selects its page, and the
 * pager's page changes are passed on to the listener given by setOnPageChangeListener.
 */
public class TabBarEmojiIcons extends LinearLayout implements ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;

    public TabBarEmojiIcons(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        // Tabs follow enum order, so page i must show category i; more pages than categories throw
        // ArrayIndexOutOfBoundsException.
        EmojiCategory[] categories = EmojiCategory.values();
        // The pager must already have its adapter set, or getAdapter returns null here.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            // icon is a code point; Character.toChars gives one or two chars, so emoji outside the
            // basic plane are shown correctly.
            tab.setText(new String(Character.toChars(categories[i].icon)));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(this);
        showSelected(pager.getCurrentItem());
    }

    public void setSelectedIndex(int index) {
        // Switches without animation. The current item is read back because the pager clamps
        // out-of-range indices, and the explicit showSelected covers an index equal to the current
        // page, where no selection callback comes.
        viewPager.setCurrentItem(index, false);
        showSelected(viewPager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public final void showSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // The selected tab is fully opaque, and the others are at half alpha.
            getChildAt(i).setAlpha(i == index ? 1.0f : 0.5f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        showSelected(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
