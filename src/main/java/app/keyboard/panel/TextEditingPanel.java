/*
 * Builds the cursor and clipboard editing panel: it inflates the editing layout, looks up each
 * button, wraps the layout in a FrameLayout container and attaches one click listener per button.
 * Each listener receives this panel and reads ime, context and other public fields from it when
 * clicked. KeyboardViewRefresher later resizes rootView inside container and installs container as
 * the input view, so keyboardHost, rootView and container must stay set after construction.
 */
package app.keyboard.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

public class TextEditingPanel {
    public LinearLayout shiftLeftView;
    public LinearLayout shiftRightView;
    public LinearLayout pressUpView;
    public LinearLayout pressDownView;
    public LinearLayout pressLeftView;
    public LinearLayout pressRightView;
    public TextView selectOneByOneView;
    public TextView selectAllView;
    public TextView copyNowView;
    public TextView pasteNowView;
    public LinearLayout deleteTextView;
    /**
     * Used for inflation and for the container here, and by listeners for system services and
     * toasts.
     */
    public Context context;
    public KeyboardSwitcher keyboardHost;
    public ViewGroup rootView;
    public int mode = 0;
    public LatinIME ime;
    public FrameLayout container;

    public TextEditingPanel(
            Context context,
            KeyboardSwitcher keyboardHost,
            LatinIME ime
    ) {
        this.context = context;
        this.keyboardHost = keyboardHost;
        this.ime = ime;

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup layoutHost = null;
        // With a null root and attachToRoot false, the layout's own root layout parameters are
        // dropped; the FrameLayout parameters added below decide its size instead.
        rootView = (ViewGroup) inflater.inflate(R.layout.textediting_layout, layoutHost, false);

        shiftLeftView = rootView.findViewById(R.id.shift_left);
        shiftRightView = rootView.findViewById(R.id.shift_right);
        pressUpView = rootView.findViewById(R.id.press_up);
        pressDownView = rootView.findViewById(R.id.press_down);
        pressLeftView = rootView.findViewById(R.id.press_left);
        pressRightView = rootView.findViewById(R.id.press_right);
        selectOneByOneView = rootView.findViewById(R.id.select_onebyone);
        selectAllView = rootView.findViewById(R.id.select_all);
        copyNowView = rootView.findViewById(R.id.copy_now);
        pasteNowView = rootView.findViewById(R.id.paste_now);
        deleteTextView = rootView.findViewById(R.id.delete_text);

        // Width matches the parent and height wraps the content until the refresher replaces these
        // parameters with the keyboard's measured height.
        container = new FrameLayout(this.context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        container.addView(rootView, lp);

        // Listeners take the whole panel rather than single views, so they reach the input
        // connection through ime at click time.
        shiftLeftView.setOnClickListener(new CursorStartListener(this));
        shiftRightView.setOnClickListener(new CursorEndListener(this));
        pressUpView.setOnClickListener(new DpadUpClickListener(this));
        pressDownView.setOnClickListener(new DpadDownClickListener(this));
        pressLeftView.setOnClickListener(new DpadLeftClickListener(this));
        // The left and right arrows depend on ThemeFlags.selectingOneByOne.
        pressRightView.setOnClickListener(new MoveCursorRightListener(this));
        selectAllView.setOnClickListener(new SelectAllListener(this));
        copyNowView.setOnClickListener(new CopyTextListener(this));
        pasteNowView.setOnClickListener(new PasteTextListener(this));
        selectOneByOneView.setOnClickListener(new SelectOneByOneListener(this));
        deleteTextView.setOnClickListener(new DeleteTextListener(this));
    }
}
