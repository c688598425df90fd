/*
 * On click, starts ChangeImageActivity from the context held by the panel host.
 */
package app.keyboard.panel;

import android.content.Intent;
import android.view.View;

import com.mireno.keyboard.activities.ChangeImageActivity;

import java.util.Objects;

public final class OpenImageListener implements View.OnClickListener {
    private final KeyboardPanelHost owner;

    public OpenImageListener(KeyboardPanelHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        KeyboardPanelHost keyboardPanelRuntime = this.owner;
        // With a null owner this throws NullPointerException before any intent is built.
        Objects.requireNonNull(keyboardPanelRuntime);
        Intent intent = new Intent(keyboardPanelRuntime.context, ChangeImageActivity.class);
        // A new task is needed outside an activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        keyboardPanelRuntime.context.startActivity(intent);
    }
}
