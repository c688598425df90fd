package app.background;

/**
 * Single-method callback invoked once a background task has completed.
 */
public interface ResultCallback {
    void onFinished();
}
