/*
 * Mutable holder pairing an emoji's stored entry with its display text and code points.
 */
package emoji.picker;

public class EmojiIconKey {
    public CharSequence code, label, text;
    public int[] codePoints;
}
