/*
 * Checks that a failed result run through RequestScope reaches only the active request. A result
 * under another key is ignored, while one under the active key finishes that request with the
 * error, clears it, and tells the listener exactly once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RequestDispatcherTest {
    @Test
    public void failureFinishesOnlyTheActiveRequest() {
        RequestDispatcher dispatcher = new RequestDispatcher();
        List<Throwable> told = new ArrayList<>();
        dispatcher.listener = told::add;
        ActiveRequest request = new ActiveRequest(new RequestKey());
        dispatcher.active = request;
        RequestScope scope = new RequestScope(dispatcher);
        IllegalStateException error = new IllegalStateException("failed");

        // A fresh RequestKey is expected not to match the active request's key.
        new BackgroundTask(scope, new RequestKey(), new FailedResult(error), 4).run();
        assertSame(request, dispatcher.active);
        assertFalse(request.finished);
        assertTrue(told.isEmpty());

        new BackgroundTask(scope, request.key, new FailedResult(error), 4).run();
        assertNull(dispatcher.active);
        assertTrue(request.finished);
        assertFalse(request.succeeded);
        assertSame(error, request.error);
        assertSame(error, told.get(0));
        assertEquals(1, told.size());
    }
}
