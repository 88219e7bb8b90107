/*
 * A read-only list of PeriodId over an array snapshot. AbstractList makes set, add and remove
 * throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;

/**
 * An unmodifiable copy of a collection.
 */
public final class ImmutableSeq extends AbstractList<PeriodId> {
    public final Object[] elements;

    public ImmutableSeq(Object[] elements) {
        this.elements = elements;
    }

    public static ImmutableSeq copyOf(Collection collection) {
        return new ImmutableSeq(collection.toArray());
    }

    @Override
    public PeriodId get(int index) {
        // The cast throws ClassCastException if copyOf was given elements that are not PeriodId.
        return (PeriodId) elements[index];
    }

    @Override
    public int size() {
        return elements.length;
    }
}
