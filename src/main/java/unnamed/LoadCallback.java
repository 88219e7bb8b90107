/*
 * Each callback forwards its argument unchanged and then shuts the executor down. A second
 * shutdown has no further effect.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Passes a load's result on to listener, then shuts the loading executor down.
 */
public final class LoadCallback implements LoadListener {
    public final LoadListener listener;
    public final ThreadPoolExecutor executor;

    public LoadCallback(LoadListener listener, ThreadPoolExecutor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onLoaded(ByteBuffer font) {
        // finally shuts the executor down even when the listener throws. shutdown lets already
        // queued tasks finish before the worker thread ends.
        try {
            listener.onLoaded(font);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public final void onFailed(Throwable error) {
        try {
            listener.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
