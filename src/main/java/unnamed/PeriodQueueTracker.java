package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Follows the player's queue of media periods and the timeline each of them belongs to.
 */
public final class PeriodQueueTracker {
    /**
     * Starts as an empty list, not null.
     */
    public ImmutableSeq queue = ImmutableSeq.copyOf(new ArrayList());
    public PeriodId headPeriod;
    public PeriodId targetPeriod;
    public PeriodId currentPeriod;
    public final TimelinePeriod period = new TimelinePeriod();
    public Map<PeriodId, Timeline> timelines = new HashMap<>();

    /**
     * Finds the queued period the player is playing: the first queue entry with the uid of the
     * player's current period, or head when the queue is empty and it matches; else null.
     */
    public static PeriodId resolveCurrentPeriod(PlaybackPlayer player, ImmutableSeq queue, PeriodId head, TimelinePeriod period) {
        // Casts to PlayerImpl; any other PlaybackPlayer throws ClassCastException.
        Timeline timeline = ((PlayerImpl) player).getTimeline();
        if (timeline.isEmpty()) {
            return null;
        }
        // getPeriod fills the shared period object, so its uid is read right away, before another
        // call reuses it.
        Object uid = timeline.getPeriod(player.getCurrentPeriodIndex(), period).uid;
        for (PeriodId id : queue) {
            // uid is the receiver of equals, so a null uid in the timeline throws here.
            if (uid.equals(id.uid)) {
                return id;
            }
        }
        // head counts only when nothing is queued yet.
        if (queue.isEmpty() && head != null && uid.equals(head.uid)) {
            return head;
        }
        return null;
    }

    /**
     * Maps each queued period and the current one (for an empty queue: head, target and current)
     * to timeline when it holds the period, else to the period's old timeline if it had one.
     */
    public void applyTimeline(Timeline timeline) {
        List<PeriodId> tracked = new ArrayList<>(queue);
        if (queue.isEmpty()) {
            // head or target may be null; nulls are skipped in the loop.
            tracked.addAll(Arrays.asList(headPeriod, targetPeriod));
        }
        // currentPeriod is added even when it is already queued; putting it twice leaves a single
        // entry.
        tracked.add(currentPeriod);
        Map<PeriodId, Timeline> updated = new HashMap<>();
        for (PeriodId id : tracked) {
            if (id == null) {
                continue;
            }
            // A period the new timeline lacks keeps its old mapping; a period with neither a new
            // nor an old timeline is dropped.
            if (timeline.indexOfPeriod(id.uid) != -1) {
                updated.put(id, timeline);
            } else if (timelines.containsKey(id)) {
                updated.put(id, timelines.get(id));
            }
        }
        // The map is replaced, not merged, so ids no longer tracked fall out.
        timelines = updated;
    }
}
