package unnamed;

import java.util.Arrays;

/**
 * Shared empty arrays and the binary search over sorted long keys used by the containers.
 */
public final class ContainerArrays {
    /**
     * Zero-length arrays hold nothing, so they can be handed out without copying.
     */
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Searches keys[0, size) for key; returns its index, or the complement of the insertion point.
     */
    public static int binarySearch(long[] keys, int size, long key) {
        // keys[0, size) must be sorted ascending; with duplicates, any matching index may be
        // returned.
        return Arrays.binarySearch(keys, 0, size, key);
    }
}
