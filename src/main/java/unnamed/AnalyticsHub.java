/*
 * Holds a player together with the tracker of its queued media periods, both fixed at
 * construction.
 */
package unnamed;

public final class AnalyticsHub {
    public final PlaybackPlayer player;
    public final PeriodQueueTracker queueTracker;

    public AnalyticsHub(PlaybackPlayer player, PeriodQueueTracker queueTracker) {
        this.player = player;
        this.queueTracker = queueTracker;
    }
}
