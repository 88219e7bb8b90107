/*
 * Broadcast receiver whose reaction depends on type. 0 feeds capabilities read from the intent to
 * a tracker, 1 passes the broadcast to the host's executor, and any other value finishes a web
 * view activity on its close action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugins.urllauncher.WebViewActivity;

public final class ForwardingReceiver extends BroadcastReceiver {
    public final int type;
    public final Object target;

    public ForwardingReceiver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 0:
                // The sticky broadcast delivered at registration is ignored; only later broadcasts
                // update the tracker.
                if (!isInitialStickyBroadcast()) {
                    CapabilityTracker tracker = (CapabilityTracker) this.target;
                    tracker.update(Capabilities.fromIntent(context, intent, tracker.attributes, tracker.device));
                    return;
                }
                return;
            case 1:
                ((ReceiverHost) this.target).executor.execute(new DispatchRunnable(24, this, context));
                return;
            default:
                if (!"close action".equals(intent.getAction())) {
                    return;
                }
                ((WebViewActivity) this.target).finish();
                return;
        }
    }
}
