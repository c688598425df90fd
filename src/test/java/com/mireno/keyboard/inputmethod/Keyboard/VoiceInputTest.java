/*
 * Robolectric tests for voice input through LatinIME's static speechIcon. With RECORD_AUDIO
 * granted, a tap starts a SpeechRecognizer whose intent carries a language that follows the
 * current keyboard. The first recognition result is written into the editor, and the recogniser is
 * destroyed after results or after an error. Without the permission, the tap starts
 * AudioPermissionActivity in a new task and creates no recogniser.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;

import com.mireno.keyboard.activities.AudioPermissionActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {

    /**
     * Fetched once per test instance; used to grant permissions and to read activities that were
     * started.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Taps the microphone; the language the recogniser was started in. */
    static String listen() {
        // Reads EXTRA_LANGUAGE from the latest recogniser's intent, so it needs the click to have
        // created a recogniser, which requires RECORD_AUDIO.
        LatinIME.speechIcon.performClick();
        Intent intent = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent();
        return intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
    }

    @Test
    public void speechGoesIntoTheEditorInTheLabelsLanguage() {
        // Granted before the host is built, so the microphone tap goes to the recogniser.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);

        // The Bangla keyboard shows "ENG" on its label: speech is taken as Bangla.
        assertEquals("bn", listen());
        assertEquals("Start Speak in Bangla", ShadowToast.getTextOfLatestToast());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList("hello there", "hello their")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // Only the first of the two results, "hello there", is written.
        assertEquals("hello there", host.text());
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());

        listen();
        // A network error shows a toast and destroys the recogniser, just as results do.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        assertEquals("Check your internet Connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());

        // After key -177 is tapped, the recogniser starts with "en" and the toast names English.
        host.tap(-177);
        assertEquals("en", listen());
        assertEquals("Start Speak in English", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheMicrophoneThePermissionScreenOpens() {
        new ImeHost(InputType.TYPE_CLASS_TEXT);
        LatinIME.speechIcon.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioPermissionActivity.class.getName(), intent.getComponent().getClassName());
        // Only the NEW_TASK bit is checked, which an activity started from a non-activity context
        // needs; other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // No recogniser was created at all.
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }
}
