/*
 * Inflates the settings panel, keeps its toolbar buttons in static fields, and binds each panel
 * item to a listener. Each of those listeners is given this host, so it can reach the context, the
 * keyboard switcher and the IME. The panel is then wrapped in a FrameLayout, and that wrapper is
 * what gets shown and swapped. Construction does all the work: nothing is wired until a host has
 * been built.
 */
package app.keyboard.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;
import com.mireno.keyboard.inputmethod.Keyboard.SoftKeyboardView;

/**
 * The settings panel shown in place of the keyboard from the toolbar's close_input_view: its own
 * toolbar (the static buttons, wired by LatinIME.onStartInputView) and the items that open the
 * screens, apply the theme, show the text-editing panel and rate the app.
 */
public class KeyboardPanelHost {
    /**
     * These fields are static, so each new host overwrites them with its own panel's views. Code
     * that reads them gets the buttons of the host built most recently, or null before any host
     * exists.
     */
    public static ImageView actionButton, optionsButton, menuButton, urduButton, settingsButton, pasteButton;
    public static TextView copyButton;

    public Context context;
    public KeyboardSwitcher keyboardSwitcher;
    public LatinIME ime;
    public SoftKeyboardView keyboardView;
    public View panelView;
    public FrameLayout container;

    /**
     * Told when ApplyThemeListener has applied the theme.
     */
    public interface ThemeListener {
        void onThemeApplied();
    }

    /**
     * A no-op default, so the theme listener can be called without a null check until a caller
     * replaces it.
     */
    public ThemeListener themeListener = new ThemeListener() {
        @Override
        public void onThemeApplied() {
        }
    };

    public KeyboardPanelHost(Context context, KeyboardSwitcher keyboardSwitcher, LatinIME ime) {
        this.context = context;
        this.keyboardSwitcher = keyboardSwitcher;
        this.ime = ime;

        ViewGroup layoutHost = null;
        // With no parent and attachToRoot false, the root's layout_ attributes have no parent to
        // resolve against. That is why the layout params are set explicitly when the panel is
        // added below.
        panelView = LayoutInflater.from(context).inflate(R.layout.keyboard_panel, layoutHost, false);

        actionButton = panelView.findViewById(R.id.action_button);
        optionsButton = panelView.findViewById(R.id.options_button);
        menuButton = panelView.findViewById(R.id.menu_button);
        copyButton = panelView.findViewById(R.id.copy_button);
        urduButton = panelView.findViewById(R.id.urdu_button);
        settingsButton = panelView.findViewById(R.id.settings_button);
        pasteButton = panelView.findViewById(R.id.paste_button);

        // The IME itself is the click handler for the settings item, unlike the other items, which
        // get their own listener objects.
        panelView.findViewById(R.id._setting).setOnClickListener(ime);
        panelView.findViewById(R.id._theme).setOnClickListener(new OpenThemesListener(this));
        panelView.findViewById(R.id._picture).setOnClickListener(new OpenImageListener(this));
        panelView.findViewById(R.id._font).setOnClickListener(new OpenFontsListener(this));
        panelView.findViewById(R.id._background).setOnClickListener(new OpenBackgroundListener(this));
        panelView.findViewById(R.id.apply_theme).setOnClickListener(new ApplyThemeListener(this));
        panelView.findViewById(R.id.text_editing).setOnClickListener(new ViewPostListener(this));
        panelView.findViewById(R.id.rate_app).setOnClickListener(new RateAppListener(this));

        // ImeLayoutUpdater swaps the panel in and out of this wrapper.
        container = new FrameLayout(context);
        // The panel fills the width and is only as tall as its content.
        container.addView(panelView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
