package unnamed;

/**
 * Runs the job chosen by taskId on first; the only one, 5, tells a ReleaseListener its track was
 * released.
 */
public final class DispatchTask implements Runnable {
    public final int taskId;
    public final Object first;

    public DispatchTask(int taskId, Object first) {
        this.taskId = taskId;
        this.first = first;
    }

    /**
     * taskId is not read; first must be a ReleaseListener, or run throws ClassCastException.
     */
    @Override
    public final void run() {
        ((ReleaseListener) this.first).onReleased();
    }
}
