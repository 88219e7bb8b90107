/*
 * Exercises ArraySet as a java.util.Set: growth and shrinking of its backing arrays, null and
 * duplicate elements, the bulk add, remove and retain calls, elements whose hashes collide, and
 * removal through its iterator. Each test checks the set against a HashSet or against exact
 * toString and toArray output, so the expected strings also fix the iteration order the set must
 * keep.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.junit.Test;

public class ArraySetTest {
    /** Equal only to itself, with a hash shared by every instance. */
    private static final class Colliding {
        final String name;

        Colliding(String name) {
            this.name = name;
        }

        @Override
        public int hashCode() {
            return 7;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Test
    public void growsAndShrinksWithRightContents() {
        ArraySet set = new ArraySet(0);
        HashSet<Object> expected = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            assertTrue(set.add(i));
            expected.add(i);
        }
        // Adding 5 again reports false.
        assertFalse(set.add(5));
        assertTrue(set.add(null));
        expected.add(null);
        assertTrue(set.contains(null));
        // Equality is checked from both sides and the hash must match HashSet's, null included,
        // which holds the set to the Set contract for equals and hashCode.
        assertEquals(expected, set);
        assertEquals(set, expected);
        assertEquals(expected.hashCode(), set.hashCode());

        // 31 elements grew the arrays to 40 slots; removals down to 4 shrink them to 8.
        assertEquals(40, set.hashes.length);
        for (int i = 0; i < 27; i++) {
            assertTrue(set.remove(i));
        }
        assertEquals(8, set.hashes.length);
        // Only null and 27 to 29 remain, and null is expected to come first.
        assertEquals("{null, 27, 28, 29}", set.toString());
        assertArrayEquals(new Object[] {null, 27, 28, 29}, set.toArray());
        // Given a zero-length Integer array, toArray is expected to return a new Integer array
        // holding the four elements.
        assertArrayEquals(new Integer[] {null, 27, 28, 29}, set.toArray(new Integer[0]));
        assertFalse(set.remove(3));
    }

    @Test
    public void addAllRemoveAllAndRetainAll() {
        ArraySet set = new ArraySet(2);
        assertTrue(set.addAll(Arrays.asList("a", "b", "c", "d", "e")));
        assertFalse(set.addAll(Arrays.asList("a", "b")));
        // True because "a" was removed, though "z" was never present.
        assertTrue(set.removeAll(Arrays.asList("a", "z")));
        assertTrue(set.retainAll(Arrays.asList("c", "e")));
        assertEquals(new HashSet<>(Arrays.asList("c", "e")), set);
        // Retaining the same two elements changes nothing, so the call returns false; retaining an
        // empty list then clears the set.
        assertFalse(set.retainAll(Arrays.asList("c", "e")));
        assertTrue(set.retainAll(Arrays.asList()));
        assertTrue(set.isEmpty());
        assertEquals("{}", set.toString());
    }

    @Test
    public void keepsApartElementsWithEqualHashes() {
        ArraySet set = new ArraySet(0);
        Colliding first = new Colliding("first");
        Colliding second = new Colliding("second");
        Colliding third = new Colliding("third");
        set.add(3);
        set.add(first);
        set.add(second);
        set.add(9);
        assertTrue(set.add(third));
        assertEquals(5, set.size());
        assertTrue(set.contains(second));
        // This instance has the same name and hash 7 but is not equal, so lookup must use equals
        // and not the hash alone.
        assertFalse(set.contains(new Colliding("first")));
        assertTrue(set.remove(first));
        assertTrue(set.contains(third));
        // 3 and 9 hash to themselves, so the order 3, then the colliding pair, then 9 is ascending
        // hash order.
        assertEquals("{3, second, third, 9}", set.toString());
    }

    @Test
    public void iteratorWalksAndRemoves() {
        ArraySet set = new ArraySet(0);
        set.addAll(Arrays.asList(1, 2, 3));
        Iterator it = set.iterator();
        assertThrows(IllegalStateException.class, it::remove);
        while (it.hasNext()) {
            if (((Integer) it.next()) % 2 == 1) {
                it.remove();
            }
        }
        assertThrows(NoSuchElementException.class, it::next);
        assertThrows(IllegalStateException.class, it::remove);
        assertEquals("{2}", set.toString());
    }
}
