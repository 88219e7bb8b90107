/*
 * A request result that carries the throwable the request failed with.
 */
package unnamed;

public final class FailedResult extends RequestResult {
    public final Throwable error;

    public FailedResult(Throwable error) {
        this.error = error;
    }
}
