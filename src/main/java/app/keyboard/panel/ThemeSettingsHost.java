/*
 * Inflates the theme settings panel layout without attaching it, then stores seven of its child
 * views in static fields. Because the fields are static, the most recently constructed instance
 * decides which views every reader of ThemeSettingsHost gets.
 */
package app.keyboard.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

/**
 * A second toolbar panel. LatinIME.onStartInputView wires its static views; nothing puts the
 * panel on screen.
 */
public class ThemeSettingsHost {
    /**
     * Each new instance overwrites the views found by the previous one; an id missing from the
     * layout leaves its field null.
     */
    public static ImageView imeToggleView, secondaryActionView, urduToggleView, toolbarView;
    public static TextView tapView, languageToggleView, actionView;

    /**
     * onThemeApplied has an empty body, so applying a theme does nothing for this panel.
     */
    public KeyboardPanelHost.ThemeListener themeListener = new KeyboardPanelHost.ThemeListener() {
        @Override
        public void onThemeApplied() {
        }
    };

    public ThemeSettingsHost(Context context, KeyboardSwitcher keyboardSwitcher, LatinIME ime) {
        // A null parent with attachToRoot false means the root's layout params are not resolved
        // against a parent, and the view is added nowhere.
        ViewGroup layoutHost = null;
        View panelView = LayoutInflater.from(context).inflate(R.layout.theme_settings_panel, layoutHost, false);

        imeToggleView = panelView.findViewById(R.id.ime_toggle);
        tapView = panelView.findViewById(R.id.tap_view);
        secondaryActionView = panelView.findViewById(R.id.secondary_action);
        languageToggleView = panelView.findViewById(R.id.language_toggle);
        actionView = panelView.findViewById(R.id.action_view);
        urduToggleView = panelView.findViewById(R.id.urdu_toggle);
        toolbarView = panelView.findViewById(R.id.toolbar_view);
    }
}
