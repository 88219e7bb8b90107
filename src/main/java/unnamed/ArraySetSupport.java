package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * Lookup in an ArraySet's hash-sorted arrays.
 */
public final class ArraySetSupport {
    /**
     * Returns the slot of key (whose hash is hash), or the complement of the slot where it belongs:
     * after the run of equal hashes when the hash is present, else the insertion point.
     */
    public static int indexOf(ArraySet set, Object key, int hash) {
        int count = set.count;
        int[] hashes = set.hashes;
        Object[] values = set.values;
        // The search may land anywhere inside a run of equal hashes, so both directions are
        // scanned.
        int index = Arrays.binarySearch(hashes, 0, count, hash);
        if (index < 0) {
            return index;
        }
        int end = index;
        // This forward scan also leaves end just past the run, which is the insertion point.
        for (; end < count && hashes[end] == hash; end++) {
            if (Objects.equals(key, values[end])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (Objects.equals(key, values[i])) {
                return i;
            }
        }
        // A run of equal hashes in slots 2 to 4 without key gives ~5, which is -6; ~ again gives
        // 5.
        return ~end;
    }
}
