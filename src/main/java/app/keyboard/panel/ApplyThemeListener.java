/*
 * On click, hands the theme values stored in static fields of KeyboardSwitcher and LatinIME to the
 * host's keyboard view, logs three of them under one tag, then tells the host's theme listener
 * that the theme was applied.
 */
package app.keyboard.panel;

import android.util.Log;
import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

public final class ApplyThemeListener implements View.OnClickListener {
    private final KeyboardPanelHost owner;

    public ApplyThemeListener(KeyboardPanelHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        KeyboardPanelHost keyboardPanelRuntime = this.owner;

        // Every argument is static, so the click applies whatever values were last stored there,
        // not anything held by this listener.
        keyboardPanelRuntime.keyboardView.applyTheme(KeyboardSwitcher.themedContext, KeyboardSwitcher.keyboardStyle, KeyboardSwitcher.backgroundColor, LatinIME.keyboardFont, LatinIME.keyTextColor, LatinIME.keyboardKeyTextSize);

        Log.d("themeid", "newView: " + KeyboardSwitcher.themedContext);
        Log.d("themeid", "newView: " + KeyboardSwitcher.keyboardStyle);
        Log.d("themeid", "newView: " + KeyboardSwitcher.backgroundColor);
        keyboardPanelRuntime.themeListener.onThemeApplied();
    }
}
