package z;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

/** Stands for androidx.core.app.NotificationCompat.Action. */
public class l_2 extends NotificationCompat.Action {
    public l_2(IconCompat icon, CharSequence title, PendingIntent intent) {
        super(icon, title, intent);
    }
}
