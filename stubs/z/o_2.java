package z;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * Stands for androidx.core.app.NotificationCompat.Builder. The code writes the builder's fields by
 * their short names ({@code e} title, {@code f} text, {@code g} content intent, {@code t} silent,
 * {@code s.icon} small icon, {@code b} actions); {@link #a()} (build) hands them to the real setters.
 */
public class o_2 extends NotificationCompat.Builder {
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public boolean t;
    public final Notification s = new Notification();
    public final ArrayList<NotificationCompat.Action> b;
    private NotificationCompat.Style style;

    public o_2(Context context, String channelId) {
        super(context, channelId);
        b = mActions;
    }

    /** limitCharSequenceLength */
    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return text;
    }

    /** setFlag: 2 ongoing, 8 only alert once. */
    public void c(int flag, boolean on) {
        // Any other flag is ignored, whereas NotificationCompat.Builder's setFlag sets or clears
        // any bit of the notification's flags.
        if (flag == Notification.FLAG_ONGOING_EVENT) {
            setOngoing(on);
        } else if (flag == Notification.FLAG_ONLY_ALERT_ONCE) {
            setOnlyAlertOnce(on);
        }
    }

    /** setStyle */
    public void e(NotificationCompat.Style style) {
        this.style = style;
        setStyle(style);
    }

    /** build */
    public Notification a() {
        setContentTitle(e);
        setContentText(f);
        setContentIntent(g);
        setSilent(t);
        if (s.icon != 0) {
            setSmallIcon(s.icon);
        }
        if (style instanceof p_2) {
            ((p_2) style).flush();
        }
        return build();
    }
}
