/*
 * On a long press of a suggestion, offers to remove that word from the user dictionary. If the
 * input method's allWords holds the suggestion's text, it builds a dialog from remove_word_dialog.
 * That dialog's cancel view gets a DismissDialogListener, its remove view gets a
 * WordDeleteListener for the word, and the dialog is shown attached to the keyboard's window. The
 * long press is consumed whether or not a dialog appears.
 */
package app.keyboard.panel;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mireno.keyboard.alphaapps.avrokeyboard.R;
import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

import java.util.Objects;

public final class WordLongClickListener implements View.OnLongClickListener {
    public final LatinIME.SuggestionAdapter holder;
    public final LatinIME.SuggestionAdapter.SuggestionViewHolder suggestion;

    public WordLongClickListener(final LatinIME.SuggestionAdapter imeSuggestionHolder, final LatinIME.SuggestionAdapter.SuggestionViewHolder suggestion) {
        this.holder = imeSuggestionHolder;
        this.suggestion = suggestion;
    }

    public final boolean onLongClick(final View view) {
        final LatinIME ime = this.holder.ime;
        // The word comes from the suggestion's displayed text, so the removal acts on exactly what
        // the user pressed.
        final String input = this.suggestion.textView.getText().toString();
        Objects.requireNonNull(ime);
        final String string = "'" + input + "'\n will be removed from user dictionary words.";
        // Only words that allWords contains get a dialog; other suggestions consume the press
        // silently.
        if (ime.allWords.contains(input)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ime);
            final View inflate = ime.getLayoutInflater().inflate(R.layout.remove_word_dialog, null);
            builder.setView(inflate);
            // The dialog is created before the listeners are attached so each listener can dismiss
            // this dialog instance.
            final AlertDialog create = builder.create();
            ((TextView) inflate.findViewById(R.id._cancel)).setOnClickListener(new DismissDialogListener(ime, create));
            ((TextView) inflate.findViewById(R.id._remove)).setOnClickListener(new WordDeleteListener(ime, input, create));
            ((TextView) inflate.findViewById(R.id.remove_word)).setText(string);
            final Window window = create.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            // An input method service has no activity window, so the dialog takes the window token
            // of the keyboard's input layout.
            attributes.token = ime.keyboardSwitcher.inputLayout.getWindowToken();
            // An attached dialog is a sub-window of the token's window.
            attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Attributes are set before show, so the dialog opens with its attached type and
            // wrap-content size.
            window.setAttributes(attributes);
            // FLAG_ALT_FOCUSABLE_IM flips how the dialog's window interacts with the input method.
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            create.show();
        }
        // Returning true keeps the press from also firing a normal click.
        return true;
    }
}
