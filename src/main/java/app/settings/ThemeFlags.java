/*
 * Static process-wide switches, all false when the class loads.
 */
package app.settings;

public final class ThemeFlags {
    public static boolean selectingOneByOne = false;
    public static boolean suggestionsHidden = false;
    public static boolean capsLockKept = false;
}
