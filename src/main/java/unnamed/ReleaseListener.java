/*
 * A callback with one method that takes and returns nothing.
 */
package unnamed;

public interface ReleaseListener {
    void onReleased();
}
