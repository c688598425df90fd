/*
 * Opens the store listing for this app's own package, trying the store app's market scheme first
 * and falling back to the store's web page when no app accepts it.
 */
package app.keyboard.panel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Objects;

public final class RateAppListener implements View.OnClickListener {
    private final KeyboardPanelHost owner;

    public RateAppListener(KeyboardPanelHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        KeyboardPanelHost keyboardPanelRuntime = this.owner;
        Objects.requireNonNull(keyboardPanelRuntime);
        try {
            // The package id comes from the host context at click time.
            Uri uri = Uri.parse("market://details?id=" + keyboardPanelRuntime.context.getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            keyboardPanelRuntime.context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // ActivityNotFoundException means no installed app handles the market scheme; the same
            // package id is then opened as a web address, which a browser can take. Exceptions
            // from this second start are not caught.
            Uri webUri = Uri.parse(
                    "https://play.google.com/store/apps/details?id="
                            + keyboardPanelRuntime.context.getPackageName()
            );
            Intent webIntent = new Intent("android.intent.action.VIEW", webUri);
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            keyboardPanelRuntime.context.startActivity(webIntent);
        }
    }
}
