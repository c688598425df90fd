package app.keyboard.panel;

import android.util.Log;

/**
 * Decides whether a load that ran out of memory is tried again: up to five attempts, each after a
 * garbage collection. retryCount is reset by the caller before its first attempt.
 */
public class MemoryErrorHandler {
    /**
     * There is one shared instance, so every caller shares the same retry count.
     */
    public static final MemoryErrorHandler INSTANCE = new MemoryErrorHandler();
    public int retryCount;

    public boolean tryRecover(String what, Throwable error) {
        Log.w("MemoryErrorHandler", "Could not load " + what, error);
        retryCount++;
        System.gc();
        // Attempts 1 to 4 return true and the fifth returns false. For example, a count of 4
        // becomes 5 and the call returns false.
        return retryCount < 5;
    }
}
