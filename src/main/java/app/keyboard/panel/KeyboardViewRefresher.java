/*
 * Installs the text-editing panel as the input view. It sizes the panel to the keyboard's measured
 * height when that is known, detaches the panel's container from any previous parent, sets its
 * background from the current theme and hands the container to the input method.
 */
package app.keyboard.panel;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;
import com.mireno.keyboard.inputmethod.Keyboard.SoftKeyboardView;

public class KeyboardViewRefresher implements Runnable {
    private final LatinIME ime;
    private final boolean forceRefresh;

    public KeyboardViewRefresher(LatinIME ime, boolean forceRefresh) {
        this.ime = ime;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        TextEditingPanel panel = ime.candidateController;
        KeyboardSwitcher keyboard = panel.keyboardHost;
        if (keyboard != null) {
            View view = (SoftKeyboardView) keyboard.inputLayout.findViewById(R.id.keyboard);
            if (view != null) {
                int measuredHeight = view.getMeasuredHeight();
                if (measuredHeight > 0) {
                    // Height is the keyboard's measured height, not WRAP_CONTENT, so the editing
                    // panel takes exactly the keyboard's space; a keyboard measured at 640 pixels
                    // gives a 640-pixel panel.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, measuredHeight);

                    // Clearing first keeps a single rootView in the container across repeated
                    // runs.
                    panel.container.removeAllViews();
                    panel.container.addView(panel.rootView, lp);
                }
            }
        }

        FrameLayout container = panel.container;
        ViewParent parent = container.getParent();
        // A view cannot have two parents, so the container leaves its old one before setInputView
        // adds it again.
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container.getParent();
            group.removeView(container);
        }

        int keyboardMode = LatinIME.keyboardTheme;
        // keyboardTheme must stay within keyboardColors.
        container.setBackgroundResource(KeyboardResources.keyboardColors[keyboardMode]);

        ime.setInputView(container);
        ime.updateInputViewShown();

        if (forceRefresh) {
            panel = ime.candidateController;
            panel.getClass();
        }
    }
}
