/*
 * Returns the timeline and current period index it was built with. Both fields are public and may
 * be changed after construction.
 */
package unnamed;

public final class PlayerImpl implements PlaybackPlayer {
    public Timeline timeline;
    public int currentPeriodIndex;

    public PlayerImpl(Timeline timeline, int currentPeriodIndex) {
        this.timeline = timeline;
        this.currentPeriodIndex = currentPeriodIndex;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return currentPeriodIndex;
    }

    public Timeline getTimeline() {
        return timeline;
    }
}
