/*
 * Converts between epoch millis and local days in the system zone. equals and hashCode follow the
 * day alone, so instances serve as the map keys shared by LoadTrafficTask and WeeklyUsageView.
 */
package dates;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.util.Pair;

/** One calendar day in the device's time zone: the key of the per-day usage map. */
public final class UsageDate {
    public final LocalDate day;

    public UsageDate(LocalDate day) {
        this.day = day;
    }

    public static UsageDate of(long millis) {
        return new UsageDate(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    public long startMillis() {
        // atStartOfDay gives the first valid instant of the day, which on a day that starts inside
        // a time-zone gap is not midnight.
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The last {@code count} days with their short weekday labels, today first. */
    public static List<Pair<UsageDate, String>> lastDays(int count, long nowMillis) {
        List<Pair<UsageDate, String>> days = new ArrayList<>();
        LocalDate today = of(nowMillis).day;
        // Counts back from today: with count 7 on a Wednesday, the list runs from Wednesday back
        // to the previous Thursday. A count of 0 or less gives an empty list.
        for (int i = 0; i < count; i++) {
            LocalDate day = today.minusDays(i);
            days.add(new Pair<>(new UsageDate(day), day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault())));
        }
        return days;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UsageDate && day.equals(((UsageDate) o).day);
    }

    @Override
    public int hashCode() {
        return day.hashCode();
    }

    @Override
    public String toString() {
        return day.toString();
    }
}
