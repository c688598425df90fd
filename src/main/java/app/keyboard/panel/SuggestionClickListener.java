/*
 * A click listener tied to one suggestion row. On a click it commits that row's word through the
 * IME that owns the adapter.
 */
package app.keyboard.panel;

import android.view.View;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

/**
 * Tapping a suggestion commits it through the IME.
 */
public final class SuggestionClickListener implements View.OnClickListener {
    public final LatinIME.SuggestionAdapter adapter;
    public final LatinIME.SuggestionAdapter.SuggestionViewHolder holder;

    public SuggestionClickListener(LatinIME.SuggestionAdapter adapter, LatinIME.SuggestionAdapter.SuggestionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The position is read when the click happens, not when the row was bound, so it follows
        // rows that have moved since then. The committed text is whatever the row's TextView shows
        // at that moment.
        this.adapter.ime.onSuggestionPicked(this.holder.getAdapterPosition(), this.holder.textView.getText());
    }
}
