package unnamed;

import java.util.Arrays;

/**
 * Copies src[start, end) to dest from destOffset; overlapping ranges of one array work.
 */
public final class ArrayCopy {
    /**
     * Copies end - start elements; an end below start makes arraycopy throw.
     */
    public static void copyInts(int destOffset, int start, int end, int[] src, int[] dest) {
        System.arraycopy(src, start, dest, destOffset, end - start);
    }

    public static void copyObjects(int destOffset, int start, int end, Object[] src, Object[] dest) {
        System.arraycopy(src, start, dest, destOffset, end - start);
    }

    /**
     * Returns a new array; a to beyond src's length pads the result with nulls.
     */
    public static Object[] copyOfRange(Object[] src, int from, int to) {
        return Arrays.copyOfRange(src, from, to);
    }
}
