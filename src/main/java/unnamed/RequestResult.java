/*
 * A non-final base class for request outcomes, extended by FailedResult.
 */
package unnamed;

public class RequestResult {
}
