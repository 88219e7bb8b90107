package com.velora.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as its host: starts the service against the server and token
 * given as -Dbase.url and -Dtoken, then prints each notification it posts until the service stops
 * or the run is ended. Run with `mvn -B test -Dtest=RunApp -Dbase.url=... -Dtoken=...`.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    /**
     * Runs until the service stops itself, so with a reachable server this test never ends on its
     * own; the run has to be ended from outside.
     */
    @Test
    public void run() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // A property left unset gives null, and the extra is then null.
        Intent intent = new Intent(context, NotificationStreamService.class)
                .putExtra("token", System.getProperty("token"))
                .putExtra("base_url", System.getProperty("base.url"));
        // The intent given to buildService is the one onStartCommand receives; startCommand passes
        // flags 0 and start id 1.
        NotificationStreamService service = Robolectric.buildService(NotificationStreamService.class, intent)
                .create().startCommand(0, 1).get();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        Set<Integer> printed = new HashSet<>();
        System.out.println("Streaming notifications from " + System.getProperty("base.url"));
        while (!shadowOf(service).isStoppedBySelf()) {
            for (StatusBarNotification posted : shadowOf(notifications).getActiveNotifications()) {
                // Set.add is false for an id already seen, so a notification reposted under the
                // same id is not printed again.
                if (printed.add(posted.getId())) {
                    System.out.println("Notification " + posted.getId() + ": "
                            + posted.getNotification().extras.getString(Notification.EXTRA_TITLE) + " - "
                            + posted.getNotification().extras.getString(Notification.EXTRA_TEXT));
                }
            }
            // Polls five times a second.
            Thread.sleep(200);
        }
        System.out.println("The service stopped.");
    }
}
