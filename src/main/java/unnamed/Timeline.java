package unnamed;

import java.util.Arrays;

/**
 * The periods a player can play, in order, known by their uids.
 */
public final class Timeline {
    public final Object[] periodUids;

    public Timeline(Object... periodUids) {
        // The varargs array is kept as given, not copied.
        this.periodUids = periodUids;
    }

    public boolean isEmpty() {
        return periodUids.length == 0;
    }

    /**
     * Returns the index of the period with uid, or -1 when there is none.
     */
    public int indexOfPeriod(Object uid) {
        // Uses equals, so a null uid finds a null entry.
        return Arrays.asList(periodUids).indexOf(uid);
    }

    public TimelinePeriod getPeriod(int index, TimelinePeriod period) {
        // Fills and returns the caller's period so one instance can be reused; an index out of
        // range throws.
        period.uid = periodUids[index];
        return period;
    }
}
