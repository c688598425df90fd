/*
 * On click, starts ChangeBackgroundActivity from the context of the panel host it was given.
 */
package app.keyboard.panel;

import android.content.Intent;
import android.view.View;

import com.mireno.keyboard.activities.ChangeBackgroundActivity;

import java.util.Objects;

public final class OpenBackgroundListener implements View.OnClickListener {
    private final KeyboardPanelHost owner;

    public OpenBackgroundListener(KeyboardPanelHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        KeyboardPanelHost keyboardPanelRuntime = this.owner;
        // A null owner fails here with NullPointerException before any intent is built.
        Objects.requireNonNull(keyboardPanelRuntime);
        Intent intent = new Intent(keyboardPanelRuntime.context, ChangeBackgroundActivity.class);
        // A new task is needed when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        keyboardPanelRuntime.context.startActivity(intent);
    }
}
