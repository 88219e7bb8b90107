package unnamed;

/**
 * Holds the active request and tells its listener how requests end.
 */
public final class RequestDispatcher {
    public ActiveRequest active;
    public RequestListener listener;

    /**
     * Marks request finished with succeeded and error, then runs then; bit 2 of defaults sets
     * succeeded to its default, error == null.
     */
    public static void finish(RequestDispatcher dispatcher, ActiveRequest request, boolean succeeded, Throwable error, Runnable then, int defaults) {
        if ((defaults & 2) != 0) {
            succeeded = error == null;
        }
        request.finished = true;
        request.succeeded = succeeded;
        request.error = error;
        then.run();
    }
}
