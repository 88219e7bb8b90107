/*
 * Owns one PayloadCache, created with the state and never replaced.
 */
package unnamed;

public final class ViewState {
    public final PayloadCache cache = new PayloadCache();
}
