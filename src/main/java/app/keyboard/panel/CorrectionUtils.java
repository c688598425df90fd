package app.keyboard.panel;

import android.text.TextUtils;
import android.view.inputmethod.InputConnection;

import java.lang.reflect.Method;

/**
 * Helpers for re-correcting a word at the cursor or in the selection. The two InputConnection
 * methods are looked up once by init().
 */
public class CorrectionUtils {
    public static boolean initialized;
    public static Method getSelectedTextMethod;
    public static Method setSelectionMethod;

    /**
     * A word around the caret: before and after count its characters on each side.
     */
    public static class CorrectionCandidate {
        public int before, after;
        public String text;
    }

    /**
     * A word to re-correct and its absolute range in the editor.
     */
    public static class CorrectionResult {
        public CharSequence text;
        public int start, end;
    }

    /**
     * A method that is not found leaves its field null, and initialized is still set, so callers
     * check each Method for null before invoking it.
     */
    public static void init() {
        try {
            getSelectedTextMethod = InputConnection.class.getMethod("getSelectedText", int.class);
        } catch (NoSuchMethodException ignored) {
        }
        try {
            setSelectionMethod = InputConnection.class.getMethod("setSelection", int.class, int.class);
        } catch (NoSuchMethodException ignored) {
        }
        initialized = true;
    }

    /**
     * True when the text is empty or starts with one of the separators.
     */
    public static boolean isWordBoundary(CharSequence text, String separators) {
        // Only the first character is tested. It must appear in separators, and a null separators
        // string throws.
        return TextUtils.isEmpty(text) || separators.contains(text.subSequence(0, 1));
    }
}
