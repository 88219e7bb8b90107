package unnamed;

/**
 * The media periods queued for playback, playing one first.
 */
public final class PeriodQueue {
    public final PeriodList periods;

    public PeriodQueue(PeriodList periods) {
        this.periods = periods;
    }

    /**
     * Returns the live list, not a copy; changes to it show in the queue.
     */
    public PeriodList getPeriods() {
        return periods;
    }
}
