package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.Executor;

/**
 * Follows the type of the active network from CONNECTIVITY_ACTION broadcasts, updating on executor.
 */
public final class ReceiverHost {
    public final Executor executor;
    /**
     * volatile because update may run on another thread than the readers; -1 until the first
     * update.
     */
    public volatile int networkType = -1;

    public ReceiverHost(Context context, Executor executor) {
        this.executor = executor;
        // Registered in the constructor, so the host follows broadcasts from the moment it exists.
        context.registerReceiver(new ForwardingReceiver(1, this),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Keeps the active network's type, or -1 when there is none.
     */
    public void update(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network gives -1, the same value as before any update.
        networkType = activeNetwork == null ? -1 : activeNetwork.getType();
    }
}
