/*
 * Iterates the set's values by slot index up to count, allowing at most one remove after each
 * next.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks an ArraySet by slot; remove drops the element last returned.
 */
public final class ArraySetIterator implements Iterator {
    public final ArraySet set;
    public int index;
    public boolean canRemove;

    public ArraySetIterator(ArraySet set) {
        this.set = set;
    }

    @Override
    public final boolean hasNext() {
        return index < set.count;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        canRemove = true;
        return set.values[index++];
    }

    @Override
    public final void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        canRemove = false;
        // Steps index back to the slot that next just returned and removes it there, so the
        // following call to next reads that same slot again.
        set.removeAt(--index);
    }
}
