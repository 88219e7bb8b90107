/*
 * Receives the throwable a request failed with, through its only method.
 */
package unnamed;

public interface RequestListener {
    void onFailed(Throwable error);
}
