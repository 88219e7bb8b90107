package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.io.Closeable;
import java.util.List;

public final class CommonUtils {
    /**
     * Marks a removed slot in the sparse arrays.
     */
    public static final Object DELETED = new Object();

    /**
     * Closes closeable; a failure while closing is added to cause as suppressed.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            // The exception from the try stays the one thrown; the close failure is only attached
            // to it.
            cause.addSuppressed(closeFailure);
        }
    }

    /**
     * Gives a loader for the first content provider that serves the emoji font, or null when the
     * device has none.
     */
    public static FontLoader createFontLoader(Context context) {
        // Only providers that answer this intent action count; with several, the first one listed
        // is used.
        List<ResolveInfo> providers = context.getPackageManager()
                .queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        if (providers.isEmpty()) {
            return null;
        }
        return new FontLoader(new FontLoaderImpl(context, providers.get(0).providerInfo.authority));
    }
}
