package unnamed;

/**
 * Holds the active request and tells its listener how requests end.
 */
public final class RequestDispatcher {
    public ActiveRequest active;
    public RequestListener listener;

    /**
     * Marks request finished with succeeded and error, then runs then.
     */
    public static void finish(RequestDispatcher dispatcher, ActiveRequest request, boolean succeeded, Throwable error, Runnable then) {
        // All three fields are set before then runs, so then sees the final state.
        request.finished = true;
        request.succeeded = succeeded;
        request.error = error;
        then.run();
    }
}
