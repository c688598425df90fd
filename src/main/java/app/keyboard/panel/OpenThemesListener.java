/*
 * On click, opens ThemesActivity from the panel host's context.
 */
package app.keyboard.panel;

import android.content.Intent;
import android.view.View;

import com.mireno.keyboard.activities.ThemesActivity;

import java.util.Objects;

public final class OpenThemesListener implements View.OnClickListener {
    private final KeyboardPanelHost owner;

    public OpenThemesListener(KeyboardPanelHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        KeyboardPanelHost keyboardPanelRuntime = this.owner;
        // A null owner throws NullPointerException here, so no intent is built.
        Objects.requireNonNull(keyboardPanelRuntime);
        Intent intent = new Intent(keyboardPanelRuntime.context, ThemesActivity.class);
        // A new task is required outside an activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        keyboardPanelRuntime.context.startActivity(intent);
    }
}
