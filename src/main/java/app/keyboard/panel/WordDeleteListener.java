/*
 * Deletes a word from the words table of a freshly opened word database, drops it from the input
 * method's candidate list, refreshes suggestions and closes the dialog.
 */
package app.keyboard.panel;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mireno.keyboard.inputmethod.Keyboard.LatinIME;

import java.util.Objects;

public class WordDeleteListener implements View.OnClickListener {
    private final LatinIME ime;
    private final String word;
    private final AlertDialog dialog;

    public WordDeleteListener(
            LatinIME ime,
            String word,
            AlertDialog dialog
    ) {
        this.ime = ime;
        this.word = word;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        LatinIME im = ime;
        String word = this.word;

        Objects.requireNonNull(im);
        // A new WordDatabase replaces im.wordDatabase on every click and is opened outside the
        // try, so a failure in open skips both close and dismiss.
        im.wordDatabase = new WordDatabase(im);
        im.wordDatabase.open();
        try {
            WordDatabase database = im.wordDatabase;
            boolean isDeleted = false;
            // delete returns the number of rows whose words column matched; 0 means the word was
            // not stored.
            database.deletedCount = database.database.delete("words", "words = ?", new String[]{word});
            if (database.deletedCount != 0) isDeleted = true;
            if (isDeleted) {
                // Otherwise an empty lookup would show the word again from the earlier candidates.
                im.candidateWords.remove(word);
                im.scheduleSuggestionUpdate();
                Toast.makeText(im, "Removed", Toast.LENGTH_LONG).show();
            } else {
                // The word itself serves as the log tag.
                Log.e(word, "Not deleted..");
            }
        } catch (Exception ex) {}
        // Runs whether or not the delete threw, since the catch drops any exception.
        im.wordDatabase.close();
        dialog.dismiss();
    }
}
