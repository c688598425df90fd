package app.keyboard.panel;

import android.content.Intent;
import android.view.View;

import com.mireno.keyboard.activities.ChangeBackgroundActivity;

import java.util.Objects;

/**
 * Opens ChangeBackgroundActivity from the keyboard's context.
 */
public final class OpenBackgroundListener implements View.OnClickListener {
    private final KeyboardPanelHost owner;

    public OpenBackgroundListener(KeyboardPanelHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        KeyboardPanelHost keyboardPanelRuntime = this.owner;
        Objects.requireNonNull(keyboardPanelRuntime);
        Intent intent = new Intent(keyboardPanelRuntime.context, ChangeBackgroundActivity.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when the context is not an activity.
        intent.setFlags(268435456);
        keyboardPanelRuntime.context.startActivity(intent);
    }
}
