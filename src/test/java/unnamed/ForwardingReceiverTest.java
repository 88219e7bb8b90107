/*
 * Checks two uses of ForwardingReceiver. A ReceiverHost hears connectivity broadcasts and queues a
 * lookup on its executor, which sets networkType to the active network's type, or to -1 when there
 * is none. With argument 2 and registered by an activity, the receiver finishes that activity on
 * the close action only.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ForwardingReceiverTest {
    @Test
    public void hostFollowsTheActiveNetworkOnItsExecutor() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        List<Runnable> queued = new ArrayList<>();
        // Collecting the tasks in a list lets the test run them when it chooses.
        ReceiverHost host = new ReceiverHost(context, queued::add);

        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast only queued a task; the type changes when that task runs.
        assertEquals(-1, host.networkType);
        assertEquals(1, queued.size());
        queued.remove(0).run();
        assertEquals(ConnectivityManager.TYPE_WIFI, host.networkType);

        // With no active network, the next task sets -1.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        queued.remove(0).run();
        assertEquals(-1, host.networkType);
    }

    @Test
    public void closeActionFinishesTheWebView() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        IntentFilter filter = new IntentFilter("close action");
        filter.addAction("other action");
        // The filter takes both actions, so the receiver sees each broadcast and must act on the
        // close action alone.
        activity.registerReceiver(new ForwardingReceiver(2, activity), filter, Context.RECEIVER_NOT_EXPORTED);
        activity.sendBroadcast(new Intent("other action"));
        shadowOf(Looper.getMainLooper()).idle();
        // The other action leaves the activity running.
        assertFalse(activity.isFinishing());
        activity.sendBroadcast(new Intent("close action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
