/*
 * Maps int keys to ItemPayload entries in one SparseArray, created empty.
 */
package unnamed;

import android.util.SparseArray;

public final class PayloadCache {
    public final SparseArray<ItemPayload> entries = new SparseArray<>();
}
