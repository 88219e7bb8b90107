/*
 * Checks that LongWeakSparseArray keeps its keys in ascending order whatever the insertion order,
 * that a put on an existing key replaces its value, and that a clone is unaffected by later puts
 * on the original.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.ref.WeakReference;

import org.junit.Test;

public class LongWeakSparseArrayTest {
    @Test
    public void keepsKeysSortedReplacesAndClonesIndependently() throws Exception {
        LongWeakSparseArray array = new LongWeakSparseArray();
        assertEquals("{}", array.toString());
        long[] keys = {40, -3, 17, 5, 99, 0, 12, 8, 61, 2, 33};
        for (long key : keys) {
            array.put(key, new WeakReference<>("first"));
        }
        array.put(17, null);
        // Putting null at key 17 replaced its value, so the size stays 11.
        assertEquals(keys.length, array.size);
        // Strips the identity hashes so that the string compares stably.
        String expected = array.toString().replaceAll("java.lang.ref.WeakReference@\\w+", "ref");
        assertEquals("{-3=ref, 0=ref, 2=ref, 5=ref, 8=ref, 12=ref, 17=null, 33=ref, 40=ref, 61=ref, 99=ref}", expected);

        LongWeakSparseArray copy = (LongWeakSparseArray) array.clone();
        String before = copy.toString();
        array.put(1, null);
        array.put(40, null);
        assertEquals(before, copy.toString());
        assertEquals(keys.length + 1, array.size);
    }
}
