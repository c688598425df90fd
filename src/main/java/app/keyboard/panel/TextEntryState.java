package app.keyboard.panel;

/**
 * Where the typing stands relative to the last word, plus per-session counters. A word committed
 * by the keyboard and then a space can be reopened by the next backspace (UNDO_COMMIT), and a
 * separator typed after such a word allows the space and punctuation fixes
 * (PUNCTUATION_AFTER_ACCEPTED).
 */
public class TextEntryState {
    public enum TextEntryStateValue {
        START, IN_WORD, PICKED_SUGGESTION, SPACE_AFTER_PICKED, PUNCTUATION_AFTER_ACCEPTED, UNDO_COMMIT, CORRECTING
    }

    public static TextEntryStateValue state = TextEntryStateValue.START;
    public static int sessionCount, backspaceCount, wordCount, spaceCount, keyCount, commitCount, pickedCount, deleteCount;

    /**
     * True only while a word found at the cursor or in the selection is being corrected.
     */
    public static boolean isInWord() {
        return state == TextEntryStateValue.CORRECTING;
    }

    /**
     * Every non-separator puts the state in IN_WORD, even right after a picked suggestion. A
     * separator adds to wordCount only when it ends a typed word.
     */
    public static void recordKey(char character, boolean isSeparator) {
        keyCount++;
        if (character == ' ') {
            spaceCount++;
        }
        if (!isSeparator) {
            state = TextEntryStateValue.IN_WORD;
            return;
        }
        switch (state) {
            case IN_WORD:
                wordCount++;
                state = TextEntryStateValue.START;
                break;
            case PICKED_SUGGESTION:
                // A picked word followed by a space can be reopened by the next backspace. Any
                // other separator allows the punctuation fix instead.
                state = character == ' ' ? TextEntryStateValue.SPACE_AFTER_PICKED : TextEntryStateValue.PUNCTUATION_AFTER_ACCEPTED;
                break;
            case SPACE_AFTER_PICKED:
                // A second space closes the chance to undo. Punctuation after a single space still
                // allows the fix.
                state = character == ' ' ? TextEntryStateValue.START : TextEntryStateValue.PUNCTUATION_AFTER_ACCEPTED;
                break;
            default:
                state = TextEntryStateValue.START;
                break;
        }
    }

    public static void recordBackspace() {
        backspaceCount++;
        // Only the first backspace after a picked word and a space reopens it. A second backspace
        // moves on to plain IN_WORD.
        if (state == TextEntryStateValue.SPACE_AFTER_PICKED) {
            deleteCount++;
            state = TextEntryStateValue.UNDO_COMMIT;
        } else if (state == TextEntryStateValue.UNDO_COMMIT) {
            state = TextEntryStateValue.IN_WORD;
        }
    }

    /**
     * A word picked from the suggestions, with the text typed before it.
     */
    public static void recordWord(CharSequence typed, CharSequence picked) {
        // Neither argument is used. Only the count and the state change.
        pickedCount++;
        state = TextEntryStateValue.PICKED_SUGGESTION;
    }

    /**
     * Clears only the state. The counters keep their values.
     */
    public static void reset() {
        state = TextEntryStateValue.START;
    }
}
