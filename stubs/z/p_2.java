package z;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * Stands for androidx.core.app.NotificationCompat.InboxStyle. The code writes {@code b} (summary
 * text), {@code c} (summary set) and {@code d} (lines) directly; the builder's build flushes them.
 */
public class p_2 extends NotificationCompat.InboxStyle {
    public CharSequence b;
    public boolean c;
    public final ArrayList<CharSequence> d = new ArrayList<>();

    void flush() {
        if (c) {
            setSummaryText(b);
        }
        for (CharSequence line : d) {
            addLine(line);
        }
        d.clear();
    }
}
