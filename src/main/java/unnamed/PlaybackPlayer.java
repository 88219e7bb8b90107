/*
 * Reports the index of the period being played within its timeline.
 */
package unnamed;

public interface PlaybackPlayer {
    int getCurrentPeriodIndex();
}
