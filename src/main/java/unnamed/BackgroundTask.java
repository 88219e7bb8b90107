/*
 * Runs one of six jobs, chosen by taskId, on whatever thread executes it, and casts its three
 * untyped arguments to the types that job expects. The jobs release an audio track and notify a
 * listener, start an asynchronous font load, refresh a playback period queue tracker, keep a
 * notification stream open over HTTP, fail a dispatcher's active request, or record a selection in
 * a view. Any throwable, checked ones included, leaves run unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.os.Handler;

import com.velora.app.NotificationStreamService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    /**
     * Job arguments whose meaning and type depend on taskId; a mismatch fails with
     * ClassCastException inside run.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Selects the job: 0 to 4 match the switch cases, and any other value runs the selection
     * update.
     */
    public final int taskId;

    public BackgroundTask(Object first, Object second, Object third, int taskId) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // This single catch lets checked exceptions such as IOException or InterruptedException
        // leave run, which cannot declare them.
        try {
            switch (this.taskId) {
                case 0:
                    AudioTrack audioTrack = (AudioTrack) this.first;
                    Handler handler = (Handler) this.second;
                    ReleaseListener listener = (ReleaseListener) this.third;
                    // Flushes and then releases the track. The finally block runs even if either
                    // call throws, so the listener and the pending count are still handled.
                    try {
                        audioTrack.flush();
                        audioTrack.release();
                    } finally {
                        // The listener notification is posted only while the handler's looper
                        // thread is alive, because a dead looper would never run it.
                        if (handler.getLooper().getThread().isAlive()) {
                            handler.post(new DispatchTask(5, listener));
                        }
                        // The pending count is shared across releases and guarded by releaseLock.
                        // The release that brings it to zero shuts down the shared executor and
                        // clears the field.
                        synchronized (AudioOutput.releaseLock) {
                            int remaining = AudioOutput.pendingReleaseCount - 1;
                            AudioOutput.pendingReleaseCount = remaining;
                            if (remaining == 0) {
                                AudioOutput.releaseExecutor.shutdown();
                                AudioOutput.releaseExecutor = null;
                            }
                        }
                    }
                    return;
                case 1:
                    FontConfig fontConfig = (FontConfig) this.first;
                    LoadListener loadListener = (LoadListener) this.second;
                    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                    try {
                        // A null loader becomes a RuntimeException, and the catch below reports it
                        // like any other failure.
                        FontLoader fontLoader = CommonUtils.createFontLoader(fontConfig.context);
                        if (fontLoader == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        FontLoaderImpl loaderImpl = fontLoader.loader;
                        // Hands the executor to the loader under the loader's own lock, before
                        // load is started.
                        synchronized (loaderImpl.lock) {
                            loaderImpl.executor = threadPoolExecutor;
                        }
                        fontLoader.loader.load(new LoadCallback(loadListener, threadPoolExecutor));
                        return;
                    } catch (Throwable failure) {
                        loadListener.onFailed(failure);
                        threadPoolExecutor.shutdown();
                        return;
                    }
                case 2:
                    QueueUpdateSource source = (QueueUpdateSource) this.first;
                    PeriodQueue periodQueue = (PeriodQueue) this.second;
                    PeriodId targetPeriod = (PeriodId) this.third;
                    AnalyticsHub hub = source.collector;
                    PeriodList periods = periodQueue.getPeriods();
                    PeriodQueueTracker tracker = hub.queueTracker;
                    PlaybackPlayer player = hub.player;
                    // getClass() here is only a null check on player. targetPeriod gets the same
                    // check, but only when periods is non-empty.
                    player.getClass();
                    // Replaces the tracker's queue with a copy of periods. Head and target periods
                    // change only for a non-empty list, so an empty list keeps the old ones.
                    tracker.queue = ImmutableSeq.copyOf(periods);
                    if (!periods.isEmpty()) {
                        tracker.headPeriod = periods.get(0);
                        targetPeriod.getClass();
                        tracker.targetPeriod = targetPeriod;
                    }
                    // The current period is resolved from the new queue only when none is set yet;
                    // an existing one is kept.
                    if (tracker.currentPeriod == null) {
                        tracker.currentPeriod = PeriodQueueTracker.resolveCurrentPeriod(player, tracker.queue,
                                tracker.headPeriod, tracker.period);
                    }
                    tracker.applyTimeline(((PlayerImpl) player).getTimeline());
                    return;
                case 3:
                    NotificationStreamService service = (NotificationStreamService) this.first;
                    String token = (String) this.second;
                    String rawBaseUrl = (String) this.third;
                    char[] trimChars = {'/'};
                    int end = rawBaseUrl.length() - 1;
                    String trimmed = "";
                    // Strips trailing '/' characters from the base URL.
                    while (true) {
                        if (end < 0) {
                            break;
                        }
                        int previous = end - 1;
                        char charAt = rawBaseUrl.charAt(end);
                        int trimCount = trimChars.length;
                        int match = 0;
                        while (match < trimCount && charAt != trimChars[match]) {
                            match++;
                        }
                        // At the first character that is not in trimChars, the prefix through end
                        // is kept. Example: "ab//" stops at 'b' and keeps "ab". If the string is
                        // empty or every character is '/', trimmed stays "".
                        if (match >= trimCount) {
                            trimmed = rawBaseUrl.subSequence(0, end + 1).toString();
                            break;
                        }
                        end = previous;
                    }
                    final String baseUrl = trimmed;
                    // Both the connection loop and the line reader check running, so clearing it
                    // ends streaming after the current line or attempt.
                    final AtomicBoolean running = service.running;
                    final SharedPreferences prefs = service.getSharedPreferences("valiya_notifications", Context.MODE_PRIVATE);
                    while (running.get()) {
                        HttpURLConnection urlConnection = null;
                        try {
                            // A cursor is sent only if one is stored, both as the cursor query
                            // parameter and as Last-Event-ID; without one, the URL has no query
                            // and no header is set.
                            boolean contains = prefs.contains("cursor");
                            long cursor = prefs.getLong("cursor", 0L);
                            String query = "";
                            if (contains) {
                                query = "?cursor=" + cursor;
                            }
                            String streamUrl = baseUrl + "/v1/notifications/stream" + query;
                            urlConnection = (HttpURLConnection) new URL(streamUrl).openConnection();
                            // Allows 15 s to connect and 70 s per read; a read timeout throws and
                            // ends in the retry path below.
                            urlConnection.setConnectTimeout(15_000);
                            urlConnection.setReadTimeout(70_000);
                            urlConnection.setRequestMethod("GET");
                            urlConnection.setRequestProperty("Accept", "text/event-stream");
                            urlConnection.setRequestProperty("Authorization", "Bearer " + token);
                            if (contains) {
                                urlConnection.setRequestProperty("Last-Event-ID", String.valueOf(cursor));
                            }
                            urlConnection.setUseCaches(false);
                            int responseCode = urlConnection.getResponseCode();
                            // A 401 or 403 wipes the stored token, base URL and cursor and stops
                            // the loop, which leads to stopSelf. Any other non-2xx code throws and
                            // is retried after the delay.
                            if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED || responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                                prefs.edit().remove("token").remove("base_url").remove("cursor").apply();
                                running.set(false);
                                break;
                            } else if (200 > responseCode || responseCode >= 300) {
                                throw new IllegalStateException("sse_http_" + responseCode);
                            } else {
                                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                                try {
                                    Long eventId = null;
                                    String eventData = null;
                                    // Parses server-sent events. An id: line sets the event id
                                    // (null if it is not a number), a data: line sets the payload
                                    // and replaces any earlier data line, and a blank line
                                    // dispatches the event. A null from readLine means the server
                                    // closed the stream: the reader is closed and the loop
                                    // reconnects at once, without the delay.
                                    while (running.get()) {
                                        String readLine = reader.readLine();
                                        if (readLine != null) {
                                            if (readLine.startsWith("id:")) {
                                                eventId = NumberHelpers.toLongOrNull(
                                                        TextHelpers.trim(TextHelpers.substringAfter(readLine, ':')).toString());
                                            } else if (readLine.startsWith("data:")) {
                                                eventData = TextHelpers.trim(TextHelpers.substringAfter(readLine, ':')).toString();
                                            } else if (readLine.length() == 0) {
                                                // An event is dispatched only when it has both a
                                                // numeric id and data.
                                                if (eventId != null) {
                                                    if (eventData != null) {
                                                        JSONObject event = new JSONObject(eventData);
                                                        long lastCursor = prefs.getLong("cursor", -1L);
                                                        // Bootstrap events only move the cursor. Other
                                                        // events are handled only if their id exceeds the
                                                        // stored cursor (default -1), which skips replays.
                                                        // The cursor is saved after handleEvent returns, so
                                                        // an event whose handling throws is not recorded and
                                                        // stays above the cursor on the next connection.
                                                        if (event.optBoolean("bootstrap", false)) {
                                                            prefs.edit().putLong("cursor", eventId).apply();
                                                        } else if (eventId > lastCursor) {
                                                            service.handleEvent(event, eventId);
                                                            prefs.edit().putLong("cursor", eventId).apply();
                                                        }
                                                    }
                                                }
                                                // A blank line ends the current event.
                                                eventId = null;
                                                eventData = null;
                                            }
                                        } else break;
                                    }
                                } catch (Throwable readFailure) {
                                    // Closes the reader with readFailure passed along, then
                                    // rethrows to the outer handler.
                                    CommonUtils.closeFinally(reader, readFailure);
                                    throw readFailure;
                                }

                                reader.close();
                            }
                        } catch (Exception e) {
                            // Waits before reconnecting after a failed or dropped stream.
                            if (running.get()) {
                                // An interrupt during this sleep leaves run through the outer
                                // catch, so stopSelf is not reached.
                                Thread.sleep(2500L);
                            }
                        } finally {
                            // Each attempt's connection is disconnected, whether it ended
                            // normally, by break or by exception.
                            if (urlConnection != null) {
                                urlConnection.disconnect();
                            }
                        }
                    }
                    // Reached once running is false; the service then stops itself.
                    service.stopSelf();
                    return;
                case 4:
                    RequestScope scope = (RequestScope) this.first;
                    RequestKey requestKey = (RequestKey) this.second;
                    RequestResult result = (RequestResult) this.third;
                    RequestDispatcher dispatcher = scope.dispatcher;
                    // The result must be a FailedResult. The two getClass() calls are null checks
                    // on the key and the error.
                    Throwable error = ((FailedResult) result).error;
                    requestKey.getClass();
                    error.getClass();
                    ActiveRequest active = dispatcher.active;
                    // Acts only when this key is the same object as the active request's key; a
                    // failure for any other request is dropped. active is cleared before finish
                    // runs.
                    if (active != null && requestKey == active.key) {
                        dispatcher.active = null;
                        RequestDispatcher.finish(dispatcher, active, false, error, new DeferredAction(1, dispatcher, error));
                        return;
                    }
                    return;
                default:
                    SelectionHandler selectionHandler = (SelectionHandler) this.first;
                    String selectedId = (String) this.second;
                    SelectionItem item = (SelectionItem) this.third;
                    // Stores the selected id on the state. When the item has a payload, it is
                    // cached under the item's position and the view is marked dirty; refresh runs
                    // in both cases.
                    SelectionState state = (SelectionState) selectionHandler.holder.value;
                    SelectionView view = state.view;
                    state.selectedId = selectedId;
                    ItemPayload payload = item.payload();
                    if (payload != null) {
                        ViewState viewState = view.state;
                        int position = item.position();
                        viewState.cache.entries.put(position, payload);
                        view.dirty = true;
                    }
                    view.refresh();
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as InterruptedException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast makes the compiler treat the throw as the caller's chosen type, so no
        // checked exception has to be declared. The RuntimeException return type only lets callers
        // write throw sneakyThrow(x).
        throw (T) thrown;
    }
}
