/*
 * Guides setup in two steps and rechecks progress on every resume and every regained focus. Enable
 * opens the system input method settings, and select opens the input method picker. checkSteps
 * compares the enabled list with the system default and, once this package is both, opens
 * HomeActivity and finishes. A full-screen interstitial also starts loading, with its events going
 * to EnableKeyboardCallback.
 */
package com.mireno.keyboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import app.screens.EnableKeyboardCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mireno.keyboard.alphaapps.avrokeyboard.R;

/**
 * Two steps: enable this keyboard in the system settings, then select it in the picker. Once it
 * is both enabled and the default, the home screen opens.
 */
public class EnableKeyboardActivity extends AppCompatActivity {

    public View enableButton;
    public View selectButton;
    public InputMethodManager inputMethodManager;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_keyboard);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        enableButton = findViewById(R.id.enable_keyboard);
        selectButton = findViewById(R.id.select_keyboard);
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.showInputMethodPicker();
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new EnableKeyboardCallback(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the system settings screen resumes this activity, so the enable step is
        // rechecked here.
        checkSteps();
    }

    /**
     * The picker is a dialog over this screen, so its choice shows up as a focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            checkSteps();
        }
    }

    public void checkSteps() {
        // Component id of the system's current default keyboard; it is compared with each enabled
        // entry's getId.
        String defaultId = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        boolean enabled = false;
        boolean selected = false;
        for (InputMethodInfo info : inputMethodManager.getEnabledInputMethodList()) {
            // Matching is by package, so any input method service in this app counts; if several
            // match, the last one decides selected.
            if (info.getPackageName().equals(getPackageName())) {
                enabled = true;
                selected = info.getId().equals(defaultId);
            }
        }
        // isFinishing keeps a second HomeActivity from starting when onResume and
        // onWindowFocusChanged both run checkSteps.
        if (enabled && selected && !isFinishing()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
        // Only the unfinished step stays usable: enable until the keyboard is enabled, then
        // select.
        enableButton.setEnabled(!enabled);
        selectButton.setEnabled(enabled);
    }
}
