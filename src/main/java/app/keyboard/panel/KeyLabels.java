package app.keyboard.panel;

/**
 * Replacement labels for single-character keys, looked up by the character prefixed with an en
 * dash. No character has a replacement, so the key shows the character itself.
 */
public class KeyLabels {
    /**
     * This always returns null, so callers show the key's own character.
     */
    public static CharSequence lookup(String key) {
        return null;
    }
}
