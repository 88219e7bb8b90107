/*
 * Drives CodecController's default methods through a proxy. The default recovery check rejects a
 * plain CodecFailure, and the default execute runs a dispatch task at once on the calling thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CodecControllerTest {
    @Test
    public void defaultsRunTasksOnTheCallingThreadAndRecoverFromNothing() {
        // Only the default methods are called, so the proxy hands every call to them.
        CodecController controller = (CodecController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CodecController.class}, (proxy, method, args) -> InvocationHandler.invokeDefault(proxy, method, args));
        assertFalse(controller.isRecoverable(new CodecFailure()));

        Context context = RuntimeEnvironment.getApplication();
        // An active Wi-Fi network gives the task a network type to record.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The host's executor throws if called, so the network update in this test must never go
        // through it.
        ReceiverHost host = new ReceiverHost(context, command -> {
            throw new AssertionError("executor not expected");
        });
        controller.execute(new DispatchRunnable(24, new ForwardingReceiver(1, host), context));
        // The type is already set when execute returns, so the task ran before execute returned.
        assertEquals(ConnectivityManager.TYPE_WIFI, host.networkType);
    }
}
