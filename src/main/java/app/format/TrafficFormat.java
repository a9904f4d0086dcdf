/*
 * Stateless static helpers; byte counts step in powers of 1000 and always use a dot as the decimal
 * separator, whatever the device locale.
 */
package app.format;

import android.content.Context;

import java.util.Locale;

/** Traffic figures as the screens show them: percent used, "left / total" and time left. */
public final class TrafficFormat {
    private TrafficFormat() {
    }

    /** Percent of {@code total} used up; a zero total counts as all used. */
    public static int percentUsed(long remaining, long total) {
        if (total <= 0) {
            return 100;
        }
        // A remaining value above total is clamped to total, which gives 0; e.g. 250 left of 1000
        // gives 750 * 100 / 1000 = 75, with integer division rounding down.
        return (int) ((total - Math.min(remaining, total)) * 100 / total);
    }

    public static String remainingText(long remaining, long total) {
        return bytes(remaining) + " / " + bytes(total);
    }

    /** A duration as "2d 3h", "3h 5m" or "5m" (never negative). */
    public static String formatDuration(Context context, long millis) {
        long minutes = Math.max(0L, millis) / 60000L;
        // Example: 3065 minutes is 2 days, 51 % 24 = 3 hours and 5 minutes, shown as "2d 3h"; the
        // minutes are dropped once there are whole days.
        long days = minutes / 1440L, hours = minutes / 60L % 24L, mins = minutes % 60L;
        if (days > 0) {
            return days + "d " + hours + "h";
        }
        if (hours > 0) {
            return hours + "h " + mins + "m";
        }
        return mins + "m";
    }

    private static String bytes(long bytes) {
        if (bytes < 1000L) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        // Divides by 1000 until the value is under 1000 or the unit reaches TB: 1,500,000 ends as
        // 1.5 with unit 1, so "1.5 MB"; anything larger stays in TB.
        while (value >= 1000d && unit < units.length - 1) {
            value /= 1000d;
            unit++;
        }
        return String.format(Locale.ROOT, "%.1f %s", value, units[unit]);
    }
}
