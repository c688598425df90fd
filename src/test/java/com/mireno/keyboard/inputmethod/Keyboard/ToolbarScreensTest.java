/*
 * Checks that toolbar icons and panel buttons start the right screens, that copy-all copies the
 * field and shows a message, and that rate-app opens a store link or else a web link. started
 * clicks a view, runs the looper, takes the next started activity and requires the new-task flag
 * on it. Each test builds an ImeHost so the service's static views and its panel exist before they
 * are clicked.
 */
package com.mireno.keyboard.inputmethod.Keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.InputType;
import android.view.View;

import com.mireno.keyboard.activities.ChangeBackgroundActivity;
import com.mireno.keyboard.activities.ChangeImageActivity;
import com.mireno.keyboard.activities.FontsActivity;
import com.mireno.keyboard.activities.ThemesActivity;
import com.mireno.keyboard.alphaapps.avrokeyboard.R;

import app.keyboard.panel.KeyboardPanelHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolbarScreensTest {

    final Application app = RuntimeEnvironment.getApplication();

    /** The activity a click started: the intent must carry FLAG_ACTIVITY_NEW_TASK, as the service has no task. */
    Intent started(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Masking tests just that bit, so other flags on the intent do not fail the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Test
    public void toolbarAndPanelButtonsOpenTheScreens() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        View panel = host.ime.toolbarController.panelView;
        // Each row pairs a clickable view with the activity class it should start; several rows
        // lead to the settings screen.
        Object[][] cases = {
                {LatinIME.addCustomViewIcon, IMESettingsActivity.class},
                {LatinIME.themesIcon, ThemesActivity.class},
                {panel.findViewById(R.id._setting), IMESettingsActivity.class},
                {panel.findViewById(R.id._theme), ThemesActivity.class},
                {panel.findViewById(R.id._picture), ChangeImageActivity.class},
                {panel.findViewById(R.id._font), FontsActivity.class},
                {panel.findViewById(R.id._background), ChangeBackgroundActivity.class},
                {KeyboardPanelHost.settingsButton, IMESettingsActivity.class},
                {KeyboardPanelHost.optionsButton, IMESettingsActivity.class},
        };
        // started removes each intent as it reads it, so every row checks only the start caused by
        // its own click.
        for (Object[] c : cases) {
            assertEquals(((Class<?>) c[1]).getName(), started((View) c[0]).getComponent().getClassName());
        }
    }

    @Test
    public void copyAllCopiesTheFieldWithItsMessage() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        // With the field empty, the click shows only the "Nothing to copy" message.
        LatinIME.clipCopyIcon.performClick();
        assertEquals("Nothing to copy", ShadowToast.getTextOfLatestToast());

        host.editText.setText("copy me");
        // With text present, the whole field goes to the clipboard.
        LatinIME.clipCopyIcon.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateAppOpensTheStorePageOrElseTheWebPage() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT);
        View rate = host.ime.toolbarController.panelView.findViewById(R.id.rate_app);
        // Activity checking is off for this first click, so the store link is started even though
        // nothing resolves it.
        assertEquals("market://details?id=" + app.getPackageName(), started(rate).getDataString());

        // No store app answers; a browser does.
        shadowOf(app).checkActivities(true);
        // Once activity checking is on, the store intent finds no activity, so the click falls
        // back to this web link.
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The browser is registered only for the web link's view intent, so that link is the only
        // one that resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        assertEquals(web, started(rate).getDataString());
    }
}
