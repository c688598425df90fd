package app;

import android.content.Intent;
import android.view.View;

import com.mireno.keyboard.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The start: Robolectric hosts the app as Android would; this class only drives it and prints. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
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
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        System.out.println("Start opens: " + next.getComponent().getClassName());
    }
}
