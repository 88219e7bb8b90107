/*
 * Pairs a position with its payload. Both are private and final and are read through accessors.
 */
package unnamed;

public final class SelectionItem {
    private final int position;
    private final ItemPayload payload;

    public SelectionItem(int position, ItemPayload payload) {
        this.position = position;
        this.payload = payload;
    }

    public int position() {
        return position;
    }

    public ItemPayload payload() {
        return payload;
    }
}
