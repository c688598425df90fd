package app.background;

/**
 * Refreshes a font tab from the saved settings; FontsActivity calls it when the tab is shown.
 */
public interface ResultCallback {
    void onFinished();
}
