/*
 * Checks PeriodQueueTracker as it is fed by a BackgroundTask carrying a PeriodQueue and a target
 * period. The tracker keeps the queue, the head, target and current periods, and a timeline for
 * each period. The helper builds each update, and the second test calls resolveCurrentPeriod
 * directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class PeriodQueueTrackerTest {
    private final PeriodId first = new PeriodId("a");
    private final PeriodId second = new PeriodId("b");
    private final PeriodId reading = new PeriodId("c");

    private static void update(QueueUpdateSource source, PeriodId target, PeriodId... periods) {
        PeriodList list = new PeriodList();
        list.addAll(Arrays.asList(periods));
        new BackgroundTask(source, new PeriodQueue(list), target, 2).run();
    }

    @Test
    public void tracksQueueCurrentPeriodAndTimelines() {
        Timeline before = new Timeline("a", "b", "c");
        PlayerImpl player = new PlayerImpl(before, 1);
        PeriodQueueTracker tracker = new PeriodQueueTracker();
        QueueUpdateSource source = new QueueUpdateSource(new AnalyticsHub(player, tracker));

        update(source, reading, first, second);
        assertEquals(Arrays.asList(first, second), tracker.queue);
        assertSame(first, tracker.headPeriod);
        assertSame(reading, tracker.targetPeriod);
        // In timeline a, b, c the player's index 1 names "b", which is the id of second.
        assertSame(second, tracker.currentPeriod);
        assertEquals(Map.of(first, before, second, before), tracker.timelines);

        // The new timeline has dropped period a, which keeps its old timeline.
        Timeline after = new Timeline("b", "c");
        player.timeline = after;
        player.currentPeriodIndex = 0;
        // "gone" is in no timeline, so it is expected to get no entry in the map.
        update(source, reading, first, second, new PeriodId("gone"));
        assertEquals(Map.of(first, before, second, after), tracker.timelines);

        // An empty update leaves the head and target as they were and adds reading under the
        // current timeline.
        update(source, null);
        assertEquals(Arrays.asList(), tracker.queue);
        assertSame(first, tracker.headPeriod);
        assertSame(reading, tracker.targetPeriod);
        assertEquals(Map.of(first, before, second, after, reading, after), tracker.timelines);
    }

    @Test
    public void resolvesTheCurrentPeriodFromThePlayersTimeline() {
        PlayerImpl player = new PlayerImpl(new Timeline("a", "b"), 0);
        ImmutableSeq empty = ImmutableSeq.copyOf(Arrays.asList());
        // The queue is empty and index 0 names "a", which is first's id, so first is returned.
        assertSame(first, PeriodQueueTracker.resolveCurrentPeriod(player, empty, first, new TimelinePeriod()));
        // Index 0 is "a", not second's "b".
        assertNull(PeriodQueueTracker.resolveCurrentPeriod(player, empty, second, new TimelinePeriod()));
        // A non-empty queue gives null even though first matches.
        assertNull(PeriodQueueTracker.resolveCurrentPeriod(player, ImmutableSeq.copyOf(Arrays.asList(second)), first, new TimelinePeriod()));
        player.timeline = new Timeline();
        // An empty timeline matches nothing.
        assertNull(PeriodQueueTracker.resolveCurrentPeriod(player, empty, first, new TimelinePeriod()));
    }
}
