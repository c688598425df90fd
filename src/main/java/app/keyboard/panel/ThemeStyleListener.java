/*
 * Click handler for the theme settings host. It reads the shared theme values from static fields
 * of KeyboardSwitcher and LatinIME, passes them to applyTheme, then calls the host's
 * themeListener.onThemeApplied.
 */
package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

public final class ThemeStyleListener implements View.OnClickListener {
    private final ThemeSettingsHost owner;

    public ThemeStyleListener(ThemeSettingsHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ThemeSettingsHost keyboardThemeSettingRuntime = this.owner;
        ((KeyboardActions) null).applyTheme(KeyboardSwitcher.themedContext, KeyboardSwitcher.keyboardStyle, KeyboardSwitcher.backgroundColor, LatinIME.keyboardFont, LatinIME.keyTextColor, LatinIME.keyboardKeyTextSize);
        keyboardThemeSettingRuntime.themeListener.onThemeApplied();
    }
}
