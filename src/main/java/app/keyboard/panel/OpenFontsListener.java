/*
 * On click, launches FontsActivity using the panel host's context.
 */
package app.keyboard.panel;

import android.content.Intent;
import android.view.View;

import com.mireno.keyboard.activities.FontsActivity;

import java.util.Objects;

public final class OpenFontsListener implements View.OnClickListener {
    private final KeyboardPanelHost owner;

    public OpenFontsListener(KeyboardPanelHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        KeyboardPanelHost keyboardPanelRuntime = this.owner;
        // A null owner throws NullPointerException here, before the intent exists.
        Objects.requireNonNull(keyboardPanelRuntime);
        Intent intent = new Intent(keyboardPanelRuntime.context, FontsActivity.class);
        // A new task is needed when starting an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        keyboardPanelRuntime.context.startActivity(intent);
    }
}
