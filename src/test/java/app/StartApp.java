package app;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.mireno.keyboard.activities.SplashActivity;
import com.mireno.keyboard.inputmethod.Keyboard.ImeHost;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The start: Robolectric hosts the app as Android would. This class starts the launcher, then binds
 * the keyboard to an editor, types the text given in the system property "text" on its keys (onText
 * for a character no key has), and prints what the editor holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Runs the test outside a build tool. The arguments, joined by spaces, become the text to
     * type, and the exit code is 0 only when the test passed.
     */
    public static void main(String[] args) {
        System.setProperty("text", String.join(" ", args));
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("launcher: " + splash.getClass().getSimpleName()
                + ", Start button " + (splash.startButton.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        splash.startButton.performClick();
        // Robolectric records the started intent instead of opening the next screen, so only its
        // target is printed.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        System.out.println("Start opens: " + next.getComponent().getClassName());

        String text = System.getProperty("text", "");
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        // When the first character has no key on the starting layout, key -177 is tapped once
        // before typing starts.
        if (!text.isEmpty() && host.key(text.charAt(0)) == null) {
            host.tap(-177);
        }
        for (char c : text.toCharArray()) {
            if (host.key(c) != null) {
                host.tap(c);
            } else {
                // Characters that no key can produce are sent through onText, so every character
                // is still offered to the editor.
                host.ime.onText(String.valueOf(c));
            }
        }
        System.out.println("editor: \"" + host.text() + "\"");
    }
}
