/*
 * Maps long keys to weak references through a sorted keys array and a parallel values array,
 * searched by binary search. Slots that hold the shared CommonUtils.DELETED object count as free.
 * While gcPending is set, put and toString compact the arrays by sliding live entries left. put
 * reuses a deleted slot at the insertion point when it can, compacts only when the arrays are
 * full, and otherwise grows them to sizes fitted to a power of two minus 12 bytes.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public final class LongWeakSparseArray implements Cloneable {
    /**
     * True while some slots may hold DELETED; each compaction pass clears it.
     */
    public boolean gcPending;
    /**
     * Ascending keys in the first size slots, matched index for index by weakValues.
     */
    public long[] keys;
    public Object[] weakValues;
    /**
     * Used slots, which include DELETED ones until a compaction runs.
     */
    public int size;

    public LongWeakSparseArray() {
        keys = new long[0];
        weakValues = ContainerArrays.EMPTY_OBJECTS;
    }

    /**
     * Overwrites the value of an existing key. Otherwise it inserts in sorted order, taking ~index
     * from binarySearch as the insertion slot.
     */
    public final void put(long key, WeakReference weakRef) {
        int newCapacity;
        Object deleted = CommonUtils.DELETED;
        int index = ContainerArrays.binarySearch(keys, size, key);
        if (index >= 0) {
            weakValues[index] = weakRef;
            return;
        }
        int insertAt = ~index;
        // A DELETED slot exactly at the insertion point is reused with no shifting; the order
        // holds because the key belongs there.
        if (insertAt < size && weakValues[insertAt] == deleted) {
            keys[insertAt] = key;
            weakValues[insertAt] = weakRef;
            return;
        }
        // Drops deleted entries before growing the arrays.
        if (gcPending && size >= keys.length) {
            int oldSize = size;
            int live = 0;
            for (int scan = 0; scan < oldSize; scan++) {
                Object weakValue = weakValues[scan];
                if (weakValue != deleted) {
                    if (scan != live) {
                        keys[live] = keys[scan];
                        weakValues[live] = weakValue;
                        weakValues[scan] = null;
                    }
                    live++;
                }
            }
            gcPending = false;
            size = live;
            // Compaction moved entries, so the insertion slot is searched again over the live keys
            // only.
            insertAt = ~ContainerArrays.binarySearch(keys, live, key);
        }
        if (size >= keys.length) {
            // Finds the smallest (1 << shift) - 12 bytes, with shift starting at 4, that holds
            // size + 1 longs, and takes that many 8-byte slots. Example: size 2 needs 24 bytes; 20
            // is too small and 52 fits, giving 6 slots. Size 6 needs 56 bytes, giving 116 / 8 = 14
            // slots.
            int byteSize = (size + 1) * 8;
            int shift = 4;
            while (true) {
                if (shift >= 32) {
                    break;
                }
                int candidate = (1 << shift) - 12;
                if (byteSize <= candidate) {
                    byteSize = candidate;
                    break;
                }
                shift++;
            }
            newCapacity = byteSize / 8;
        } else {
            newCapacity = keys.length;
        }
        if (newCapacity != keys.length) {
            keys = Arrays.copyOf(keys, newCapacity);
            weakValues = Arrays.copyOf(weakValues, newCapacity);
        }
        // Shifts the entries from insertAt one slot right to open the gap.
        int moveCount = size - insertAt;
        if (moveCount != 0) {
            System.arraycopy(keys, insertAt, keys, insertAt + 1, moveCount);
            ArrayCopy.copyObjects(insertAt + 1, insertAt, size, weakValues, weakValues);
        }
        keys[insertAt] = key;
        weakValues[insertAt] = weakRef;
        size++;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // The arrays are cloned so inserts and compactions on the copy do not touch this one; the
        // weak references inside are shared.
        LongWeakSparseArray clone = (LongWeakSparseArray) super.clone();
        clone.keys = keys.clone();
        clone.weakValues = weakValues.clone();
        return clone;
    }

    /**
     * Compacts first, which changes keys, weakValues and size, then prints {key=value, ...}. A
     * value that is the builder itself prints as (this Map).
     */
    @Override
    public final String toString() {
        Object deleted = CommonUtils.DELETED;
        if (gcPending) {
            int oldSize = size;
            int live = 0;
            for (int scan = 0; scan < oldSize; scan++) {
                Object weakValue = weakValues[scan];
                if (weakValue != deleted) {
                    if (scan != live) {
                        keys[live] = keys[scan];
                        weakValues[live] = weakValue;
                        weakValues[scan] = null;
                    }
                    live++;
                }
            }
            gcPending = false;
            size = live;
        }
        if (size <= 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder(size * 28);
        sb.append('{');
        int entryCount = size;
        for (int i = 0; i < entryCount; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            if (i < 0 || i >= size) {
                ErrorUtils.raiseIndexError("Expected index to be within 0..size()-1, but was " + i);
                return null;
            } else {
                if (gcPending) {
                    int oldSize = size;
                    int live = 0;
                    for (int scan = 0; scan < oldSize; scan++) {
                        Object weakValue = weakValues[scan];
                        if (weakValue != deleted) {
                            if (scan != live) {
                                keys[live] = keys[scan];
                                weakValues[live] = weakValue;
                                weakValues[scan] = null;
                            }
                            live++;
                        }
                    }
                    gcPending = false;
                    size = live;
                }
                sb.append(keys[i]);
                sb.append('=');
                if (i >= 0 && i < size) {
                    if (gcPending) {
                        int oldSize = size;
                        int live = 0;
                        for (int scan = 0; scan < oldSize; scan++) {
                            Object weakValue = weakValues[scan];
                            if (weakValue != deleted) {
                                if (scan != live) {
                                    keys[live] = keys[scan];
                                    weakValues[live] = weakValue;
                                    weakValues[scan] = null;
                                }
                                live++;
                            }
                        }
                        gcPending = false;
                        size = live;
                    }
                    Object value = weakValues[i];
                    if (value != sb) {
                        sb.append(value);
                    } else {
                        sb.append("(this Map)");
                    }
                } else {
                    ErrorUtils.raiseIndexError("Expected index to be within 0..size()-1, but was " + i);
                    return null;
                }
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
