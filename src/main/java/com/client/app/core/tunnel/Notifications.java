/*
 * Builds and posts the VPN service's notifications on one channel, each opening the main screen.
 * One eagerly created instance tracks the id of the status notification, so cancelAll can mark it
 * as gone.
 */
package com.client.app.core.tunnel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.activities.MainActivity2;

/** The VPN service's notifications; current is the id of the status notification shown now (0 for none). */
public final class Notifications {
    public static final String CHANNEL = "com.example.netgood.notify.vpn";
    private static final Notifications INSTANCE = new Notifications();

    public int current;

    public static Notifications getInstance() {
        return INSTANCE;
    }

    /** Channels exist from Android 8.0 (API 26) on. */
    public void createChannel(Context context, String id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later, a notification on a channel that was never created is not
            // shown, so this must run with CHANNEL before showMessage.
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(id, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** A message of its own (id) beside the status notification, such as why the VPN stopped. */
    public static void showMessage(int id, Context context, String title, String text) {
        // Posting again with the same id replaces that message.
        NotificationManagerCompat.from(context).notify(id,
                build(context, CHANNEL, title, text, contentIntent(context), R.drawable.ic_status_disconnected_icon));
    }

    public static Notification build(Context context, String channel, String title, String text,
            PendingIntent intent, int icon) {
        // Only-alert-once keeps an update of a notification already shown from sounding or
        // vibrating again.
        return new NotificationCompat.Builder(context, channel)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .setOnlyAlertOnce(true)
                .build();
    }

    /** Opens the main screen. */
    public static PendingIntent contentIntent(Context context) {
        Intent intent = new Intent(context, MainActivity2.class);
        // The same class and request code 0 give the same PendingIntent every time. FLAG_IMMUTABLE
        // stops others from changing its intent, and Android 12 (API 31) and later require a
        // mutability flag.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static void cancelAll(Context context) {
        // Removes all of the app's notifications, status and messages alike, then marks that no
        // status notification is shown.
        NotificationManagerCompat.from(context).cancelAll();
        INSTANCE.current = 0;
    }
}
