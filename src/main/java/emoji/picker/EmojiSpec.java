package emoji.picker;

/**
 * Reads one entry of the emoji arrays. An entry is HEX (one code point), HEX|HEX,HEX|N (label |
 * code points typed | minimum API level) or HEX||N (label | typed as the label | minimum API
 * level).
 */
public final class EmojiSpec {

    /**
     * The minimum API level, or 0 when the entry has none.
     */
    public static int minSdkOf(String spec) {
        // The -1 limit keeps empty trailing fields, so "HEX||N" splits into three fields with an
        // empty second one.
        String[] fields = spec.split("\\|", -1);
        if (fields.length < 3) {
            return 0;
        }
        try {
            // A level that is not a number counts as none.
            return Integer.parseInt(fields[2]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The single code point typed, or -4 (text output) when several are typed.
     */
    public static int parseCode(String spec) {
        String codes = codeField(spec);
        // "1F600" gives 0x1F600 and "1F1FA,1F1F8" gives -4. A single code that is not hex throws
        // NumberFormatException.
        return codes.contains(",") ? -4 : Integer.parseInt(codes, 16);
    }

    /**
     * The text shown in the grid cell.
     */
    public static String parseLabel(String spec) {
        return toText(spec.split("\\|", -1)[0]);
    }

    /**
     * The text typed: the code points of the code field.
     */
    public static String parseOutputText(String spec) {
        return toText(codeField(spec));
    }

    public static String codeField(String spec) {
        String[] fields = spec.split("\\|", -1);
        // An empty or absent second field falls back to the label, so "1F600||24" types 1F600.
        return fields.length > 1 && !fields[1].isEmpty() ? fields[1] : fields[0];
    }

    public static String toText(String codes) {
        StringBuilder builder = new StringBuilder();
        // Each comma-separated hex code becomes one code point, and points above 0xFFFF become
        // surrogate pairs.
        for (String code : codes.split(",")) {
            builder.appendCodePoint(Integer.parseInt(code, 16));
        }
        return builder.toString();
    }
}
