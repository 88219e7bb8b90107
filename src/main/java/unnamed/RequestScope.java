/*
 * Binds one RequestDispatcher, fixed when the scope is constructed.
 */
package unnamed;

public final class RequestScope {
    public final RequestDispatcher dispatcher;

    public RequestScope(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
