package unnamed;

import java.util.Arrays;

/**
 * Copies src[start, end) to dest from destOffset; overlapping ranges of one array work.
 */
public final class ArrayCopy {
    public static void copyInts(int destOffset, int start, int end, int[] src, int[] dest) {
        System.arraycopy(src, start, dest, destOffset, end - start);
    }

    public static void copyObjects(int destOffset, int start, int end, Object[] src, Object[] dest) {
        System.arraycopy(src, start, dest, destOffset, end - start);
    }

    /**
     * Copies src[0, end): bit 2 of defaults puts destOffset at its default 0, and the start that
     * bit 4 defaults is always 0 here.
     */
    public static void copyObjectsWithDefaults(int destOffset, int end, int defaults, Object[] src, Object[] dest) {
        copyObjects((defaults & 2) != 0 ? 0 : destOffset, 0, end, src, dest);
    }

    public static Object[] copyOfRange(Object[] src, int from, int to) {
        return Arrays.copyOfRange(src, from, to);
    }
}
