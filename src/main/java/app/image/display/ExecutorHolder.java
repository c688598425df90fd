/*
 * Shares one cached thread pool across the app, and closes a stream while ignoring null and any
 * IOException.
 */
package app.image.display;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {

	public static ExecutorService executor = Executors.newCachedThreadPool();

	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			// A null argument is a no-op.
			return;
		}
		try {
			closeable.close();
		} catch (IOException ignored) {
		}
	}
}
