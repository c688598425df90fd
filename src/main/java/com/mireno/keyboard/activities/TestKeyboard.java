/*
 * Shows the test layout and starts loading a full-screen interstitial, handing this activity to
 * KeyboardAdListener for the ad's events; the ad is kept in a public field.
 */
package com.mireno.keyboard.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.screens.KeyboardAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mireno.keyboard.alphaapps.avrokeyboard.R;

/**
 * A text field to try the keyboard in.
 */
public class TestKeyboard extends AppCompatActivity {

    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_keyboard);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Set before loadAd, so the listener sees the load result.
        interstitialAd.setAdListener(new KeyboardAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
