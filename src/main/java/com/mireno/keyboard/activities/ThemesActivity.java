/*
 * Shows keyboard theme previews in a one-column list and saves the chosen theme to the default
 * shared preferences. onCreate sets up the toolbar back button and loads an interstitial ad and an
 * adaptive banner ad. It then wraps each preview drawable id in an IntHolder and hands the list to
 * ThemesAdapter. When a row is bound, it reads the stored theme index and flags to show either its
 * "Applied" or its "Apply" state. Tapping apply either shows the loaded interstitial, so the theme
 * is applied when the ad closes, or calls applyTheme at once, which writes the preferences and
 * rebinds every row. The prefs, prefsEditor and recyclerView fields are set in onCreate, so the
 * adapter and applyTheme depend on it having run.
 */
package com.mireno.keyboard.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.screens.IntHolder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ThemesActivity extends AppCompatActivity {
    /**
     * Holds one IntHolder per preview in themeImages order; onBindViewHolder reads row data from
     * here while getItemCount uses the adapter's items, so both lists are filled with the same
     * contents.
     */
    public ArrayList<Object> cards = new ArrayList<>();
    public SharedPreferences.Editor prefsEditor;

    public RecyclerView recyclerView;
    public ThemesAdapter themesAdapter;
    public GridLayoutManager layoutManager;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public FrameLayout bannerContainer;

    /**
     * A drawable's position in this array is the theme index saved as keyboard_theme, so nine
     * entries give indexes 0 to 8.
     */
    public int[] themeImages = {R.drawable.ic_theam_1,
            R.drawable.ic_theam_2,
            R.drawable.ic_theam_3,
            R.drawable.ic_theam_4,
            R.drawable.ic_theam_6,
            R.drawable.ic_theam_7,
            R.drawable.ic_theam_8,
            R.drawable.ic_theam_9,
            R.drawable.ic_theam_10};
    public SharedPreferences prefs;
    /**
     * Stays -1 until a row is bound or tapped, then holds the saved index or the tapped position.
     */
    public int selectedTheme = -1;
    /**
     * Copies of the stored flags, read again on every bind.
     */
    public boolean backgroundImageApplied, themeOtherApplied;
    @Override

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_themes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getDrawable(R.drawable.ic_backarrow));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                ThemesActivity.this.finish();
            }
        });


        // Loaded once per activity creation; the click handler checks isLoaded to choose between
        // showing it and applying straight away.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        bannerContainer = findViewById(R.id.banner_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner));
        bannerContainer.addView(bannerAd);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Adaptive banners take their width in dp, for example 1080 px at density 3.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);

        // Cleared first so the list does not grow if onCreate runs again on the same instance.
        this.cards.clear();

        for (int drawableId : this.themeImages) {
            IntHolder intHolder = new IntHolder();
            intHolder.value = drawableId;
            // Only a zero entry writes bg_color, and it goes to the "mypref" file rather than the
            // default preferences used elsewhere in this class.
            if (drawableId == 0) {
                SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                editor.putInt("bg_color", R.color.candidate_background_red);
                editor.apply();
            }
            this.cards.add(intHolder);
        }
        // Must be set before the adapter binds rows, because onBindViewHolder reads these
        // preferences.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefsEditor = prefs.edit();
        // A span count of 1 gives one card per row.
        this.layoutManager = new GridLayoutManager(this, 1);
        this.themesAdapter = new ThemesAdapter();

        this.recyclerView = findViewById(R.id.cardView);
        this.recyclerView.setHasFixedSize(true);
        // The adapter gets its own copy of cards, so its item count matches the rows
        // onBindViewHolder looks up.
        if (this.recyclerView != null & (this.cards.size() > 0)) {
            this.themesAdapter.items.clear();
            this.themesAdapter.items.addAll(this.cards);
            this.themesAdapter.notifyDataSetChanged();
            this.recyclerView.setAdapter(this.themesAdapter);
        }
        this.recyclerView.setLayoutManager(this.layoutManager);

    }

    /**
     * Text colour depends on the index: 0, 7 and 8 get black, 2 gets a yellow hex value, and every
     * other index gets white. Saving the index, setting the basic flag and clearing the
     * background-image and other-theme flags gives the combination that onBindViewHolder marks as
     * "Applied". commit writes synchronously, so the rebind triggered right after reads the new
     * values.
     */
    public static void applyTheme(ThemesActivity themesActivity, int i) {
        if (i == 0){
            themesActivity.prefsEditor.putString("key_text_color", "#000000");
        }else if (i == 2) {
            themesActivity.prefsEditor.putString("key_text_color", "#efe811");
        } else if (i == 7 || i == 8) {
            themesActivity.prefsEditor.putString("key_text_color", "#000000");
        } else {
            themesActivity.prefsEditor.putString("key_text_color", "#FFFFFF");
        }
        themesActivity.prefsEditor.putInt("keyboard_theme", i);
        themesActivity.prefsEditor.putBoolean("keyboard_thame_basic", true);
        themesActivity.prefsEditor.putBoolean("keyboard_background_imageb", false);
        themesActivity.prefsEditor.putBoolean("keyboard_theme_other", false);
        themesActivity.prefsEditor.commit();
        // Refresh the list so the applied theme is marked
        themesActivity.recyclerView.getAdapter().notifyDataSetChanged();
    }



    /**
     * Binds each theme card and decides whether it shows as applied; it has one view type and
     * inflates theme_recycle_items for every row.
     */
    public class ThemesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<Object> items = new ArrayList<>();

        public ThemesAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            this.items.get(i);
            ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
            // Reads from the activity's cards, not items; both hold the same objects because
            // onCreate copies one into the other.
            IntHolder intHolder = (IntHolder) ThemesActivity.this.cards.get(i);
            Objects.requireNonNull(intHolder);
            viewHolder.coverImage.setImageResource(intHolder.value);

            // Read again on every bind. The default of 0 means that, with nothing saved, the first
            // row shows as applied.
            selectedTheme = prefs.getInt("keyboard_theme", 0);
            backgroundImageApplied = prefs.getBoolean("keyboard_background_imageb", false);
            themeOtherApplied = prefs.getBoolean("keyboard_theme_other", false);

            // A row counts as applied only when its position equals the saved index and neither
            // the background-image flag nor the other-theme flag is set.
            if (i == selectedTheme && !backgroundImageApplied && !themeOtherApplied) {
                viewHolder.applyImage.setVisibility(View.GONE);
                viewHolder.applyThemeButton.setVisibility(View.VISIBLE);
                viewHolder.applyText.setText("Applied");

            } else{
                viewHolder.applyImage.setVisibility(View.VISIBLE);
                viewHolder.applyThemeButton.setVisibility(View.GONE);
                viewHolder.applyText.setText("Apply");

            }
        }


        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public int getItemViewType(int i) {
            this.items.get(i);
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ThemeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theme_recycle_items, viewGroup, false));
        }
    }

    /**
     * The click listener is attached once per holder, and getLayoutPosition is read at click time,
     * so a recycled holder applies the row it currently shows.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;

        public ImageView applyImage;

        public TextView applyText;

        public TextView applyThemeButton;
        public boolean firstApply = true;

        public ThemeViewHolder(View view) {
            super(view);
            this.coverImage = view.findViewById(R.id.coverImageView);
            this.applyImage = view.findViewById(R.id.applyImageView);
            this.applyText = view.findViewById(R.id.applyTextView);
            this.applyThemeButton = view.findViewById(R.id.applybuttontheme);

            this.applyImage.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    // When the ad is ready it is shown and the theme is applied later in
                    // onAdClosed; otherwise the theme is applied here.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }else {
                        if (firstApply) {
                            getThemesActivity().selectedTheme = getLayoutPosition();
                            applyTheme(ThemesActivity.this, selectedTheme);

                        } else {
                            getThemesActivity().selectedTheme = getLayoutPosition();

                            // In this branch, positions other than 0 and 1 are lowered by one
                            // before applying, so position 5 applies index 4, while positions 0
                            // and 1 apply unchanged.
                            if (getThemesActivity().selectedTheme != 0 && getThemesActivity().selectedTheme != 1){

                                getThemesActivity().selectedTheme = getLayoutPosition();
                                selectedTheme--;
                                applyTheme(ThemesActivity.this, selectedTheme);

                            }else {

                                getThemesActivity().selectedTheme = getLayoutPosition();
                                applyTheme(ThemesActivity.this, selectedTheme);

                            }
                        }
                    }

                    // A new listener is set on every click, replacing the previous one, so closing
                    // the ad applies the theme for the most recently tapped row.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (firstApply) {
                                getThemesActivity().selectedTheme = ThemeViewHolder.this.getLayoutPosition();
                                applyTheme(ThemesActivity.this, selectedTheme);

                            } else {
                                getThemesActivity().selectedTheme = ThemeViewHolder.this.getLayoutPosition();
                                if (getThemesActivity().selectedTheme != 0 && getThemesActivity().selectedTheme != 1){

                                    getThemesActivity().selectedTheme = ThemeViewHolder.this.getLayoutPosition();
                                    selectedTheme--;
                                    applyTheme(ThemesActivity.this, selectedTheme);

                                }else {

                                    getThemesActivity().selectedTheme = ThemeViewHolder.this.getLayoutPosition();
                                    applyTheme(ThemesActivity.this, selectedTheme);

                                }
                            }

                        }
                    });
                }
            });


        }
        /**
         * Gives the nested listeners a named way to reach the outer activity.
         */
        final ThemesActivity getThemesActivity() {
            return ThemesActivity.this;
        }



    }


}
