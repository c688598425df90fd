package app.settings;

/**
 * Process-wide mutable flags; they reset to these defaults whenever the process restarts.
 */
public final class ThemeFlags {
    public static boolean asked = false;
    public static boolean granted = false;
    public static boolean enabled = false;
}
