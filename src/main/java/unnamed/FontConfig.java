/*
 * Each load call builds its own single-thread pool and hands it, the listener and this config to a
 * BackgroundTask.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads the emoji font from the device's font provider in the background.
 */
public final class FontConfig {
    public final Context context;

    public FontConfig(Context context) {
        this.context = context;
    }

    public void load(LoadListener listener) {
        // The core thread never times out, so it stays alive until the pool is shut down.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        executor.execute(new BackgroundTask(this, listener, executor, 1));
    }
}
