/*
 * Rebuilds the toolbar host's input view. It refreshes the host's keyboard view reference from the
 * switcher's layout, puts the host's panel into its container once that keyboard has a measured
 * height, and restyles the keyboard. It then detaches the container from any old parent, colours
 * it by the current theme and installs it as the input view, in that order.
 */
package app.keyboard.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;
import com.mireno.keyboard.inputmethod.Keyboard.SoftKeyboardView;

import java.util.Objects;

public class ImeLayoutUpdater implements Runnable {
    private final LatinIME ime;
    private final boolean forceRefresh;

    public ImeLayoutUpdater(LatinIME ime, boolean forceRefresh) {
        this.ime = ime;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        KeyboardPanelHost panel = ime.toolbarController;
        KeyboardSwitcher keyboard = panel.keyboardSwitcher;
        if (keyboard != null) {
            // Get reference to the new keyboard view
            panel.keyboardView = (SoftKeyboardView) keyboard.inputLayout.findViewById(R.id.keyboard);

            // Re-attach the panel once the keyboard view has been measured
            if (panel.keyboardSwitcher != null && panel.keyboardView != null && panel.keyboardView.getMeasuredHeight() > 0) {
                // The panel goes in only when the keyboard's height is above zero; at height 0 the
                // container keeps whatever children it had. Width fills the parent and height
                // follows the panel's own content.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                // Clearing first means repeated runs never stack a second copy of panelView in the
                // container.
                panel.container.removeAllViews();
                panel.container.addView(panel.panelView, lp);
            }

            // Re-apply the keyboard style
            if (panel.keyboardView != null) {
                panel.keyboardSwitcher.getClass();
                Context themedView = KeyboardSwitcher.themedContext;
                panel.keyboardSwitcher.getClass();
                int style = KeyboardSwitcher.keyboardStyle;
                // Context and style come from static fields of KeyboardSwitcher, so every keyboard
                // view restyled here gets the same values.
                panel.keyboardView.applyStyle(themedView, style);
            }
        }

        // Detach the container from its current parent
        FrameLayout container = panel.container;
        ViewParent parent = container.getParent();
        // Adding a view that already has a parent throws IllegalStateException, so the container
        // must leave its old parent before setInputView adds it again.
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container.getParent();
            group.removeView(container);
        }

        int keyboardMode = LatinIME.keyboardTheme;
        // keyboardTheme must be a valid index into keyboardColors.
        container.setBackgroundResource(KeyboardResources.keyboardColors[keyboardMode]);

        // Show the container as the input view
        ime.setInputView(container);
        // Lets the service recheck whether the input view should be shown now that it has been
        // replaced.
        ime.updateInputViewShown();

        if (forceRefresh) {
            panel = ime.toolbarController;
            panel.getClass();
        }
    }
}
