/*
 * Keeps the ad, the spinner and the Start button in public fields, so the two listeners, which are
 * handed this activity, can reach them. Loading starts at the end of onCreate, after both
 * listeners are in place.
 */
package com.mireno.keyboard.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.screens.SplashClickListener;
import app.screens.SplashViewUpdater;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mireno.keyboard.alphaapps.avrokeyboard.R;

/**
 * Launcher screen: a spinner while the interstitial loads; the ad listener then reveals Start.
 */
public class SplashActivity extends AppCompatActivity {

    public InterstitialAd interstitialAd;
    public View progressBar;
    public View startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.splash_progress);
        startButton = findViewById(R.id.splash_start);
        startButton.setOnClickListener(new SplashClickListener(this));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Set before loadAd, so no load result can arrive without a listener.
        interstitialAd.setAdListener(new SplashViewUpdater(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
