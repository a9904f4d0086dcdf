/*
 * Deletes traffics rows whose millisecond expiry lies before SQLite's current time in seconds
 * times 1000, and keeps every type-0 row whatever its expiry.
 */
package app.traffic.dao;

import com.lanlalin.netgood.providers.AppDatabase;

import app.tasks.SharedStatement;

public final class TrafficDeleteExpired extends SharedStatement {
    public TrafficDeleteExpired(AppDatabase database) { super(database); }
    @Override
    public final String createQuery() {
        return "DELETE FROM traffics WHERE traffic_expiry_millis < strftime('%s', 'now') * 1000 AND traffic_type != 0";
    }
}
