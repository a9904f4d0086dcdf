/*
 * Builds and posts notifications: each Builder fills an o_2 bound to the helper's context and the
 * normally channel, and show posts it under a fresh id.
 */
package notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.lanlalin.netgood.ui.activities.StartupActivity;

import java.util.concurrent.atomic.AtomicInteger;

import z.o_2;

/** Posts the app's plain notifications on the "normally" channel that the Application creates. */
public final class NotificationHelper {
    /**
     * Static and atomic, so ids stay distinct across builders and threads within one process
     * (1000, 1001, 1002 and on); a new notification never replaces an earlier one.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);
    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /** One notification: fill {@code builder}, then applyDefaults() and show(). */
    public final class Builder {
        public final o_2 builder = new o_2(context, "com.lanlalin.netgood.notify.normally");

        /** Tapping opens the app; the notification goes away once tapped. */
        public void applyDefaults() {
            Intent intent = new Intent(context, StartupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            builder.g = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            builder.setAutoCancel(true);
        }

        public void show() {
            NotificationManagerCompat.from(context).notify(NEXT_ID.getAndIncrement(), builder.a());
        }
    }
}
