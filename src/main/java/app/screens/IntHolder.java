package app.screens;

/**
 * Mutable int box, so a value can be changed from inside a lambda or anonymous class.
 */
public class IntHolder {
    public int value;
}
