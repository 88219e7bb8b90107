/*
 * Keeps a set in two parallel arrays, hashes and values, whose first count slots are live; null is
 * allowed and stored with hash 0. Every lookup goes through ArraySetSupport.indexOf, which returns
 * a slot index or, when the element is absent, the bitwise complement of the slot where it
 * belongs. add inserts at that slot, and remove and retainAll close the gap through removeAt.
 * Capacity grows by half on a full add and shrinks when a removal leaves it less than a third
 * used. Each mutator compares count to a snapshot and throws ConcurrentModificationException if it
 * changed mid-operation.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet implements Collection, Set {
    /**
     * Number of live entries; slots at count and beyond are unused.
     */
    public int count;
    /**
     * hashes[i] caches the hash code of values[i], or 0 for null; every path that replaces the
     * arrays gives both the same length.
     */
    public int[] hashes;
    public Object[] values;

    /**
     * A capacity of zero or less shares the empty arrays from ContainerArrays instead of
     * allocating.
     */
    public ArraySet(int capacity) {
        hashes = ContainerArrays.EMPTY_INTS;
        values = ContainerArrays.EMPTY_OBJECTS;
        if (capacity > 0) {
            hashes = new int[capacity];
            values = new Object[capacity];
        }
    }

    /**
     * Removes the entry at slot i, which must be below count. A set with one entry is cleared
     * outright and drops to the shared empty arrays.
     */
    public final void removeAt(int i) {
        int oldSize = count;
        Object[] oldValues = values;
        Object removed = oldValues[i];
        if (oldSize <= 1) {
            clear();
            return;
        }
        int newSize = oldSize - 1;
        int[] oldHashes = hashes;
        // Shrinks the backing arrays once they are less than a third full.
        if (oldHashes.length <= 8 || oldSize >= oldHashes.length / 3) {
            // Keeps the arrays: entries after i move one slot left, then the old last slot is
            // nulled so the array does not keep a reference to the element that was there.
            if (i < newSize) {
                int next = i + 1;
                ArrayCopy.copyInts(i, next, oldSize, oldHashes, oldHashes);
                ArrayCopy.copyObjects(i, next, oldSize, values, values);
            }
            values[newSize] = null;
        } else {
            // New capacity is one and a half times the old size, with a minimum of 8. Example:
            // capacity 30 with 9 entries passes 9 < 30/3, so new arrays of 9 + 4 = 13 slots are
            // made and the other 8 entries are copied around slot i.
            int newCapacity = oldSize > 8 ? oldSize + (oldSize >> 1) : 8;
            hashes = new int[newCapacity];
            values = new Object[newCapacity];
            if (i > 0) {
                ArrayCopy.copyInts(0, 0, i, oldHashes, hashes);
                ArrayCopy.copyObjects(0, 0, i, oldValues, values);
            }
            if (i < newSize) {
                ArrayCopy.copyInts(i, i + 1, oldSize, oldHashes, hashes);
                ArrayCopy.copyObjects(i, i + 1, oldSize, oldValues, values);
            }
        }
        // Checks before committing the new size that count did not change while the arrays were
        // rebuilt.
        if (oldSize != count) {
            throw new ConcurrentModificationException();
        }
        count = newSize;
    }

    /**
     * Adds key only if indexOf misses it and returns false for a duplicate. A miss encodes the
     * insert slot as ~index; for example, -3 means slot 2.
     */
    @Override
    public final boolean add(Object key) {
        int index;
        int hash;
        int oldSize = count;
        if (key == null) {
            index = ArraySetSupport.indexOf(this, null, 0);
            hash = 0;
        } else {
            hash = key.hashCode();
            index = ArraySetSupport.indexOf(this, key, hash);
        }
        if (index >= 0) {
            return false;
        }
        int insertAt = ~index;
        int[] oldHashes = hashes;
        if (oldSize >= oldHashes.length) {
            // Growth: 4 slots under 4 entries, 8 for 4 to 7 entries, otherwise size plus half.
            // Example: a full array of 8 grows to 12, and one of 12 grows to 18.
            int newCapacity = oldSize >= 8 ? oldSize + (oldSize >> 1) : oldSize >= 4 ? 8 : 4;
            Object[] oldValues = values;
            hashes = new int[newCapacity];
            values = new Object[newCapacity];
            if (oldSize != count) {
                throw new ConcurrentModificationException();
            }
            if (hashes.length != 0) {
                ArrayCopy.copyInts(0, 0, oldHashes.length, oldHashes, hashes);
                ArrayCopy.copyObjects(0, 0, oldValues.length, oldValues, values);
            }
        }
        // Entries from insertAt onward move one slot right to open the gap.
        if (insertAt < oldSize) {
            int next = insertAt + 1;
            ArrayCopy.copyInts(next, insertAt, oldSize, hashes, hashes);
            ArrayCopy.copyObjects(next, insertAt, oldSize, values, values);
        }
        int currentSize = count;
        // Rechecks count and that the slot fits, in case the set changed during the copies.
        if (oldSize != currentSize || insertAt >= hashes.length) {
            throw new ConcurrentModificationException();
        }
        hashes[insertAt] = hash;
        values[insertAt] = key;
        count = currentSize + 1;
        return true;
    }

    /**
     * Grows the arrays once to hold size plus elements.size() entries, then adds each element
     * through add, so duplicates leave spare capacity. Returns true if at least one element was
     * new.
     */
    @Override
    public final boolean addAll(Collection elements) {
        int oldSize = count;
        int required = elements.size() + oldSize;
        int currentSize = count;
        int[] oldHashes = hashes;
        boolean changed = false;
        if (oldHashes.length < required) {
            Object[] oldValues = values;
            int[] newHashes = new int[required];
            hashes = newHashes;
            values = new Object[required];
            if (currentSize > 0) {
                ArrayCopy.copyInts(0, 0, currentSize, oldHashes, newHashes);
                ArrayCopy.copyObjects(0, 0, count, oldValues, values);
            }
        }
        if (count != currentSize) {
            throw new ConcurrentModificationException();
        }
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            changed |= add(it.next());
        }
        return changed;
    }

    /**
     * Only a non-empty set swaps to the shared empty arrays, so clearing an empty set keeps its
     * capacity.
     */
    @Override
    public final void clear() {
        if (count != 0) {
            hashes = ContainerArrays.EMPTY_INTS;
            values = ContainerArrays.EMPTY_OBJECTS;
            count = 0;
        }
        if (count != 0) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final boolean contains(Object obj) {
        int hashCode;
        int index;
        if (obj == null) {
            index = ArraySetSupport.indexOf(this, null, 0);
        } else {
            hashCode = obj.hashCode();
            index = ArraySetSupport.indexOf(this, obj, hashCode);
        }
        return index >= 0;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Equal to any Set of the same size that contains every stored value. A NullPointerException
     * or ClassCastException from the other set's contains, for example when it rejects null,
     * counts as not equal.
     */
    @Override
    public final boolean equals(Object obj) {
        int size;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        size = count;
        Set set = (Set) obj;
        if (size != set.size()) {
            return false;
        }
        try {
            for (int i = 0; i < size; i++) {
                if (!set.contains(values[i])) {
                    return false;
                }
            }
            return true;
        } catch (NullPointerException | ClassCastException ignored) {
            return false;
        }
    }

    /**
     * Sums the cached hashes, with null adding 0. This matches the Set contract of summing element
     * hash codes, so equal sets hash alike.
     */
    @Override
    public final int hashCode() {
        int[] currentHashes = hashes;
        int size = count;
        int sum = 0;
        for (int i = 0; i < size; i++) {
            sum += currentHashes[i];
        }
        return sum;
    }

    @Override
    public final boolean isEmpty() {
        return size() <= 0;
    }

    @Override
    public final Iterator iterator() {
        return new ArraySetIterator(this);
    }

    @Override
    public final boolean remove(Object obj) {
        int hashCode;
        int index;
        if (obj == null) {
            index = ArraySetSupport.indexOf(this, null, 0);
        } else {
            hashCode = obj.hashCode();
            index = ArraySetSupport.indexOf(this, obj, hashCode);
        }
        if (index >= 0) {
            removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        Iterator it = collection.iterator();
        boolean changed = false;
        while (it.hasNext()) {
            changed |= remove(it.next());
        }
        return changed;
    }

    /**
     * elements.getClass() throws NullPointerException on a null argument even when this set is
     * empty. Walking from the last slot down means the left shift in removeAt only moves entries
     * that were already checked.
     */
    @Override
    public final boolean retainAll(Collection elements) {
        elements.getClass();
        boolean changed = false;
        for (int i = count - 1; -1 < i; i--) {
            if (!elements.contains(values[i])) {
                removeAt(i);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final int size() {
        return count;
    }

    /**
     * Follows the Collection contract. An array that is too small is replaced by a new one of the
     * same component type and exactly count length; a larger one gets null right after the last
     * element.
     */
    @Override
    public final Object[] toArray(Object[] array) {
        int size = count;
        if (array.length < size) {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        } else if (array.length > size) {
            array[size] = null;
        }
        ArrayCopy.copyObjects(0, 0, count, values, array);
        return array;
    }

    /**
     * Renders as {a, b}. An element that is this set prints as (this Set) to avoid endless
     * recursion. The builder is pre-sized at 14 characters per element.
     */
    @Override
    public final String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(count * 14);
        sb.append('{');
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object obj = values[i];
            if (obj != this) {
                sb.append(obj);
            } else {
                sb.append("(this Set)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns a new array of exactly count elements.
     */
    @Override
    public final Object[] toArray() {
        return ArrayCopy.copyOfRange(values, 0, count);
    }
}
