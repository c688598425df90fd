package app.screens;

/**
 * Mutable int box; ThemesActivity keeps each theme card's preview drawable id in one.
 */
public class IntHolder {
    public int value;
}
