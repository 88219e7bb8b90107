/*
 * Holds one ValueHolder, fixed when the handler is constructed.
 */
package unnamed;

public final class SelectionHandler {
    public final ValueHolder holder;

    public SelectionHandler(ValueHolder holder) {
        this.holder = holder;
    }
}
