package unnamed;

/**
 * Runs the job chosen by taskId; the only one, 1, tells the RequestDispatcher in first's listener
 * the error in second.
 */
public final class DeferredAction implements Runnable {
    public final int taskId;
    public final Object first;
    public final Object second;

    public DeferredAction(int taskId, Object first, Object second) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
    }

    /**
     * run does not read taskId; first must be a RequestDispatcher and second a Throwable, or the
     * casts throw.
     */
    @Override
    public final void run() {
        ((RequestDispatcher) this.first).listener.onFailed((Throwable) this.second);
    }
}
