/*
 * Adds a headless permission fragment synchronously, asks through it for the microphone
 * permission, and closes once onPermissionResult arrives. A refusal shows the error text as a long
 * toast first.
 */
package com.mireno.keyboard.activities;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import app.settings.MicPermissionFragment;
import app.settings.PermissionCallback;

/**
 * Asks for the microphone for voice typing, then closes.
 */
public class AudioPermissionActivity extends Activity implements PermissionCallback {

    public MicPermissionFragment permissionFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionFragment = new MicPermissionFragment();
        // commitNow attaches the fragment at once, which requestPermissions on the next line
        // needs; the request code is 100.
        getFragmentManager().beginTransaction().add(permissionFragment, "mic_permission").commitNow();
        permissionFragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
    }

    @Override
    public void onPermissionResult(boolean isGranted, String errorMessage) {
        if (!isGranted) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
