/*
 * Runs a foreground service that saves the token and base URL from a start intent into private
 * preferences, reads them back and starts one background thread with them. If either value is
 * missing, the service stops itself. The running flag lets repeated start commands reuse the
 * thread that is already running. handleEvent turns an event's JSON into an auto-cancelling
 * notification filed under the event's id.
 */
package com.velora.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import unnamed.BackgroundTask;

/**
 * Keeps a stream of the server's events open in the foreground and shows each new one as a
 * notification.
 */
public class NotificationStreamService extends Service {
    /**
     * Id of the foreground notification; negative, so no event id, which counts up from 1, replaces it.
     */
    public static int notificationId = -1;
    private static final String CHANNEL_ID = "notifications";

    /**
     * Set when a start command launches the streaming thread and cleared by onDestroy, so a later
     * start can launch a fresh one.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = getSharedPreferences("valiya_notifications", MODE_PRIVATE);
        // Only an intent carrying both extras overwrites the saved pair. A sticky restart can
        // deliver a null intent, and the values then come from preferences alone.
        if (intent != null && intent.hasExtra("token") && intent.hasExtra("base_url")) {
            prefs.edit().putString("token", intent.getStringExtra("token"))
                    .putString("base_url", intent.getStringExtra("base_url")).apply();
        }
        String token = prefs.getString("token", null);
        String baseUrl = prefs.getString("base_url", null);
        // With either value missing there is nothing to connect to, and START_NOT_STICKY keeps the
        // system from restarting the service.
        if (token == null || baseUrl == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        Notification foreground = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle("Listening for notifications")
                .build();
        startForeground(notificationId, foreground, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        // compareAndSet lets only the first of several start commands create a thread while the
        // flag is set.
        if (running.compareAndSet(false, true)) {
            new Thread(new BackgroundTask(this, token, baseUrl, 3), "notification-stream").start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running.set(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Shows event, titled by its "title" with its "body" as text, under the event's id.
     */
    public void handleEvent(JSONObject event, long eventId) {
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(event.optString("title"))
                .setContentText(event.optString("body"))
                .setAutoCancel(true)
                .build();
        // The long id is cast to int and used as the notification slot, so a repeated id replaces
        // the earlier notification in place.
        getSystemService(NotificationManager.class).notify((int) eventId, notification);
    }
}
