package unnamed;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Releases AudioTracks on one shared background thread, which the last pending release shuts down.
 */
public final class AudioOutput {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;

    /**
     * Flushes and releases track off the caller's thread, then tells listener on the caller's
     * looper, or the main looper when the caller has none.
     */
    public static void releaseAsync(AudioTrack track, ReleaseListener listener) {
        Looper looper = Looper.myLooper();
        // The looper is taken here, on the caller's thread, so the listener runs there and not on
        // the release thread.
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        synchronized (releaseLock) {
            // Created lazily under the lock, so concurrent callers share one executor.
            if (releaseExecutor == null) {
                releaseExecutor = Executors.newSingleThreadExecutor();
            }
            // Counted under the same lock that guards creation, so the count matches the releases
            // queued.
            pendingReleaseCount++;
            releaseExecutor.execute(new BackgroundTask(track, handler, listener, 0));
        }
    }
}
