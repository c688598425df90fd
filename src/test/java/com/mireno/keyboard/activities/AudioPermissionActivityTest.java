/*
 * Checks the microphone permission screen. On setup it requests RECORD_AUDIO. Whatever the result,
 * the fragment's callback finishes the activity, and it shows ds_mic_permissions_required as a
 * toast only when the permission is denied. Robolectric records the permission request as an
 * activity started for a result.
 */
package com.mireno.keyboard.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioPermissionActivityTest {

    /**
     * The one permission asked for; also passed back as the permissions array of the result.
     */
    static final String[] MIC = {Manifest.permission.RECORD_AUDIO};

    /** The screen asks for the microphone; granted, it closes without a message. */
    @Test
    public void asksForTheMicrophoneAndClosesWhenGranted() {
        AudioPermissionActivity screen = Robolectric.buildActivity(AudioPermissionActivity.class).setup().get();
        // Robolectric turns requestPermissions into this recorded intent, carrying the request
        // action and the permission names extra.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertArrayEquals(MIC, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // The callback is called directly with the same request code as in the refusal test; the
        // results array runs parallel to MIC.
        screen.permissionFragment.onRequestPermissionsResult(100, MIC, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.isFinishing());
        // Null means no toast was shown at all since the activity started.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Refused, it shows why and closes. */
    @Test
    public void refusedShowsTheMessageAndCloses() {
        AudioPermissionActivity screen = Robolectric.buildActivity(AudioPermissionActivity.class).setup().get();
        // A refusal is delivered without first inspecting the request.
        screen.permissionFragment.onRequestPermissionsResult(100, MIC, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.ds_mic_permissions_required), ShadowToast.getTextOfLatestToast());
    }
}
