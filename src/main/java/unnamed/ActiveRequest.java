package unnamed;

/**
 * A request in flight under key, and how it finished.
 */
public final class ActiveRequest {
    public final RequestKey key;
    /**
     * These three fields are filled in together by RequestDispatcher.finish.
     */
    public boolean finished;
    public boolean succeeded;
    public Throwable error;

    public ActiveRequest(RequestKey key) {
        this.key = key;
    }
}
