/*
 * Rewrites every column of the traffics row that has the entity's id. OR ABORT makes a constraint
 * violation cancel this statement's changes and raise an error.
 */
package app.traffic.dao;

import app.sql.SqlStatement;
import app.tasks.InsertAdapter;

import com.lanlalin.netgood.providers.AppDatabase;

public final class TrafficUpdate extends InsertAdapter<TrafficEntity> {
    public TrafficUpdate(AppDatabase database) { super(database, 0); }
    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `traffics` SET `id` = ?,`traffic_type` = ?,`traffic_priority` = ?,`traffic_code` = ?,`traffic_total_bytes` = ?,`traffic_consumed_bytes` = ?,`traffic_expiry_millis` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SqlStatement statement, TrafficEntity value) {
        if (value.trafficId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(value.trafficId, 1);
        }
        statement.bindLong(2, value.type);
        statement.bindLong(3, value.priority);
        if (value.code == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(value.code, 4);
        }
        statement.bindLong(5, value.totalBytes);
        statement.bindLong(6, value.consumedBytes);
        statement.bindLong(7, value.expiryMillis);
        // Parameter 8 feeds the WHERE clause from the same trafficId as parameter 1, so the id
        // never changes. With a null id, id = NULL matches no row and nothing is updated.
        if (value.trafficId == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(value.trafficId, 8);
        }
    }
}
