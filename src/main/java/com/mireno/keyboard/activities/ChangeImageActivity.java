/*
 * Wires the close button to ChangeImageCloseListener, and fills a pager through FontPagerAdapter
 * with the titles Portrait and Landscape, in that order.
 */
package com.mireno.keyboard.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.main.adapters.FontPagerAdapter;
import app.screens.ChangeImageCloseListener;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Portrait and landscape picture tabs.
 */
public class ChangeImageActivity extends AppCompatActivity {

    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_image);
        findViewById(R.id.change_image_close).setOnClickListener(new ChangeImageCloseListener(this));

        viewPager = findViewById(R.id.change_image_pager);
        // The titles are passed as a resizable ArrayList rather than the fixed-size view that
        // Arrays.asList returns.
        viewPager.setAdapter(new FontPagerAdapter(getSupportFragmentManager(),
                new ArrayList<>(Arrays.asList("Portrait", "Landscape"))));
    }
}
