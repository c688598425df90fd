/*
 * Runs one round of speech recognition and types the result into a text field through an
 * InputConnection. startVoiceInput builds a recognize-speech intent for the requested language and
 * creates a SpeechRecognizer from the application context. It registers a listener and then starts
 * listening. On results, the top hypothesis is committed as text; on error, a notice is shown and
 * hasError is set. The recognizer is destroyed on both paths, so each call creates and uses its
 * own recognizer once.
 */
package app.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import java.util.ArrayList;

public class VoiceInputActivity extends Activity {

    /**
     * Set by any recognition error and never reset here, so it stays true for later calls on the
     * same instance.
     */
    public boolean hasError;

    public void startVoiceInput(final Context context, final InputConnection inputConnection,
            String languageTag) {

        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageTag);
        SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(context.getApplicationContext());
        i.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        // The listener is registered before startListening, so no callback of this session arrives
        // without a listener.
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle bundle) {
                if (hasError) {
                }
            }

            @Override
            public void onBeginningOfSpeech() {

            }

            @Override
            public void onRmsChanged(float v) {

            }

            @Override
            public void onBufferReceived(byte[] bytes) {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onError(int i) {
                hasError = true;

                Toast.makeText(context, "Check your internet Connection.", Toast.LENGTH_SHORT).show();
                // The session is over, so the recognizer lets go of its service connection.
                recognizer.destroy();
            }

            @Override
            public void onResults(Bundle resultsBundle) {
                // The hypotheses are ranked best first; the list can be null or empty when nothing
                // was recognized.
                ArrayList<String> voiceResults = resultsBundle.getStringArrayList(
                        SpeechRecognizer.RESULTS_RECOGNITION);

                if (voiceResults == null || voiceResults.isEmpty()) {
                    System.out.println("No voice results");
                } else {
                    // Only the first, highest ranked hypothesis is used.
                    String text = voiceResults.get(0);
                    // A newCursorPosition of 1 places the cursor just after the inserted text.
                    inputConnection.commitText(text, 1);
                }
                recognizer.destroy();
            }

            @Override
            public void onPartialResults(Bundle bundle) {

            }

            @Override
            public void onEvent(int i, Bundle bundle) {

            }
        });

        recognizer.startListening(i);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
