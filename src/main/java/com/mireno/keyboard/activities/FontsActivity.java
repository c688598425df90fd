/*
 * Hosts three tabs in a pager. Each time a tab becomes current, its fragment is asked to reload
 * through ResultCallback.onFinished. The first shown tab gets the same call through the posted
 * runnable in onCreate.
 */
package com.mireno.keyboard.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.background.ResultCallback;
import app.main.adapters.TabPagerAdapter;
import app.screens.FontsCloseListener;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Font, size and colour tabs. The shown tab re-reads the saved settings through onFinished.
 */
public class FontsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public TabPagerAdapter tabPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);
        findViewById(R.id.fonts_close).setOnClickListener(new FontsCloseListener(this));

        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                new ArrayList<>(Arrays.asList("Font", "Size", "Colour")));
        viewPager = findViewById(R.id.fonts_pager);
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // The pages are made at the first layout; this runs after it.
        viewPager.post(() -> onPageSelected(viewPager.getCurrentItem()));
    }

    @Override
    public void onPageSelected(int position) {
        // fragmentRefs is looked up by position; a missing entry or a fragment already collected
        // leaves page null and is skipped.
        WeakReference<Fragment> ref = tabPagerAdapter.fragmentRefs.get(position);
        Fragment page = ref == null ? null : ref.get();
        // A page whose view is not created yet is skipped as well; every page must implement
        // ResultCallback, or the cast throws ClassCastException.
        if (page != null && page.getView() != null) {
            ((ResultCallback) page).onFinished();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
