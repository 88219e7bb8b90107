package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

/**
 * Reads the emoji font from the font provider at authority, on the executor it was handed.
 */
public final class FontLoaderImpl {
    public final Object lock = new Object();
    public final Context context;
    public final String authority;
    /**
     * Must be set before load runs; load reads it under lock.
     */
    public Executor executor;

    public FontLoaderImpl(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    public void load(LoadListener callback) {
        Executor target;
        synchronized (lock) {
            // Read under lock so a value set from another thread is seen; a null executor makes
            // load throw here.
            target = executor;
        }
        target.execute(() -> {
            Uri uri = new Uri.Builder().scheme("content").authority(authority).appendPath("emojicompat-emoji-font").build();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                // The whole font is buffered in memory before the listener sees it.
                in.transferTo(bytes);
            } catch (Throwable failure) {
                // Any failure here, including a provider that returns no stream, reaches onFailed,
                // and the listener is told only once.
                callback.onFailed(failure);
                return;
            }
            // Outside the try, so a listener that throws is not told a second time, as failed.
            callback.onLoaded(ByteBuffer.wrap(bytes.toByteArray()));
        });
    }
}
