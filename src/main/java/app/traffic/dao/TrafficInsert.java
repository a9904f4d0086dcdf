/*
 * Writes a full traffics row from a TrafficEntity. OR REPLACE makes SQLite delete a conflicting
 * row on a uniqueness clash instead of failing.
 */
package app.traffic.dao;

import app.sql.SqlStatement;
import app.tasks.InsertAdapter;

import com.lanlalin.netgood.providers.AppDatabase;

public final class TrafficInsert extends InsertAdapter<TrafficEntity> {
    public TrafficInsert(AppDatabase database) { super(database, 1); }
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `traffics` (`id`,`traffic_type`,`traffic_priority`,`traffic_code`,`traffic_total_bytes`,`traffic_consumed_bytes`,`traffic_expiry_millis`) VALUES (?,?,?,?,?,?,?)";
    }

    /**
     * Positions follow the column list: 1 id, 2 type, 3 priority, 4 code, 5 total, 6 consumed, 7
     * expiry. The nullable strings are bound as NULL when absent.
     */
    @Override
    public final void bind(SqlStatement statement, TrafficEntity entity) {
        if (entity.trafficId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(entity.trafficId, 1);
        }
        statement.bindLong(2, entity.type);
        statement.bindLong(3, entity.priority);
        if (entity.code == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(entity.code, 4);
        }
        statement.bindLong(5, entity.totalBytes);
        statement.bindLong(6, entity.consumedBytes);
        statement.bindLong(7, entity.expiryMillis);
    }
}
