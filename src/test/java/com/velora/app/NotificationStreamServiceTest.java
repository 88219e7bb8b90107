/*
 * Runs the service under Robolectric against a local NotificationServer and checks the event flow
 * end to end. An event posted before the service starts is skipped, and later events appear as
 * notifications under their ids. A wrong token makes the service stop itself and clear its saved
 * values. Each condition is polled because the streaming thread runs on its own.
 */
package com.velora.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import notifyserver.NotificationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationStreamServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsNewEventsAndStopsOnARejectedToken() throws Exception {
        int port;
        // Binding port 0 picks a free port, which is released again before the server binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        HttpServer server = NotificationServer.start(port, "secret");
        String baseUrl = "http://127.0.0.1:" + port;
        try {
            post(baseUrl, "{\"title\":\"Early\",\"body\":\"before the app\"}");
            // This start passes a base URL ending in a slash, and the waits below pass only if the
            // service still reaches the server with it.
            NotificationStreamService service = start("secret", baseUrl + "/");
            SharedPreferences prefs = context.getSharedPreferences("valiya_notifications", 0);
            // The first connection only takes the bootstrap cursor.
            await(() -> prefs.getLong("cursor", -1) == 1);

            post(baseUrl, "{\"title\":\"Hello\",\"body\":\"first\"}");
            post(baseUrl, "{\"title\":\"Again\",\"body\":\"second\"}");
            NotificationManager notifications = context.getSystemService(NotificationManager.class);
            // Cursor 3 means both new events were handled: they got ids 2 and 3, after the early
            // event took id 1.
            await(() -> prefs.getLong("cursor", -1) == 3);
            assertNull(shadowOf(notifications).getNotification(1));
            assertShown(shadowOf(notifications).getNotification(2), "Hello", "first");
            assertShown(shadowOf(notifications).getNotification(3), "Again", "second");
            // onDestroy is called directly and only clears running, so no thread is joined here.
            service.onDestroy();
            assertFalse(service.running.get());

            // onStartCommand writes the wrong token to preferences before any connection is made,
            // so the checks below show that the rejection removes it again.
            NotificationStreamService rejected = start("wrong", baseUrl);
            await(() -> shadowOf(rejected).isStoppedBySelf());
            assertFalse(prefs.contains("token"));
            assertFalse(prefs.contains("base_url"));
            assertFalse(prefs.contains("cursor"));
        } finally {
            server.stop(0);
        }
    }

    private NotificationStreamService start(String token, String baseUrl) {
        Intent intent = new Intent(context, NotificationStreamService.class).putExtra("token", token).putExtra("base_url", baseUrl);
        // create followed by startCommand(0, 1) mirrors the system calling onCreate and then
        // onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(NotificationStreamService.class, intent).create().startCommand(0, 1).get();
    }

    private static void assertShown(Notification notification, String title, String text) {
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 1000 tries, about 10 seconds, then checks once more so a
        // timeout fails with the condition false.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void post(String baseUrl, String json) throws Exception {
        // Posts as a client holding the server's real secret, separate from the token under test.
        // The 201 check confirms the server accepted the event.
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/v1/notifications").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Bearer secret");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(201, connection.getResponseCode());
        connection.disconnect();
    }
}
