/*
 * Initializes mobile ads, builds six menu entries and shows them in a two-column grid. A tap's
 * position indexes screens directly, so items and screens must keep the same order and the same
 * length.
 */
package com.mireno.keyboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.items.ItemsViewModel;
import app.main.adapters.MainItemAdapter;
import app.main.adapters.RecyclerTouchListener;
import app.screens.HomeEventListener;

import com.google.android.gms.ads.MobileAds;
import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.IMESettingsActivity;

import java.util.ArrayList;

/**
 * Menu of the app's screens; an entry's position picks the screen it opens.
 */
public class HomeActivity extends AppCompatActivity implements RecyclerTouchListener.ClickListener {

    public static int removeFragment;

    public RecyclerView recyclerView;
    public final ArrayList<ItemsViewModel> items = new ArrayList<>();
    /**
     * Index i opens the screen for entry i of items: 0 Themes, 1 Fonts, 2 Picture as
     * ChangeImageActivity, 3 Background, 4 Settings, 5 Test keyboard.
     */
    public final Class<?>[] screens = {ThemesActivity.class, FontsActivity.class, ChangeImageActivity.class,
            ChangeBackgroundActivity.class, IMESettingsActivity.class, TestKeyboard.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Initialization reports to the shared HomeEventListener instance instead of a
        // per-activity listener.
        MobileAds.initialize(this, HomeEventListener.instance);

        items.add(new ItemsViewModel(R.drawable.ic_theam_1, "Themes"));
        items.add(new ItemsViewModel(android.R.drawable.ic_menu_edit, "Fonts"));
        items.add(new ItemsViewModel(android.R.drawable.ic_menu_gallery, "Picture"));
        items.add(new ItemsViewModel(R.drawable.bg1, "Background"));
        items.add(new ItemsViewModel(R.drawable.ic_settingkeyboard, "Settings"));
        items.add(new ItemsViewModel(R.drawable.ic_dialog_keyboard, "Test keyboard"));

        recyclerView = findViewById(R.id.home_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new MainItemAdapter(items));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, this));
    }

    @Override
    public void onItemClick(View view, int position) {
        // NO_POSITION is -1, which would index outside the array; any other position is used as an
        // index into screens unchecked.
        if (position != RecyclerView.NO_POSITION) {
            startActivity(new Intent(this, screens[position]));
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
