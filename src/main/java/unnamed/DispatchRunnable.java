package unnamed;

import android.content.Context;

/**
 * Runs the job chosen by taskId; the only one, 24, updates the host of the ForwardingReceiver in
 * first from the Context in second.
 */
public final class DispatchRunnable implements Runnable {
    public final int taskId;
    public final Object first;
    public final Object second;

    public DispatchRunnable(int taskId, Object first, Object second) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
    }

    /**
     * taskId is not read; first must be a ForwardingReceiver whose target is a ReceiverHost, or a
     * ClassCastException follows.
     */
    @Override
    public final void run() {
        ((ReceiverHost) ((ForwardingReceiver) this.first).target).update((Context) this.second);
    }
}
