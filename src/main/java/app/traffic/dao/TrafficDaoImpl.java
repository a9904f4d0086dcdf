/*
 * Runs the traffic and usage SQL against one database. Reads build a pooled query, walk the cursor
 * and copy each column into TrafficEntity, UsageEntity, UsageSum or TrafficDto objects. Writes go
 * through statement holders built once in the constructor and reused on every call. Each method
 * first asserts it is not inside a suspending transaction, and each write runs in its own
 * transaction, which commits only if the statement completes. Cursors and pooled queries are
 * closed and released in finally blocks, so both go back even when a step throws.
 */
package app.traffic.dao;

import android.database.Cursor;

import com.lanlalin.netgood.providers.AppDatabase;
import com.lanlalin.netgood.providers.traffic.data.TrafficDto;

import androidx.room.util.DBUtil;
import app.results.UsageSum;
import app.sql.SqlStatement;
import app.tasks.EventStore;
import app.tasks.SharedStatement;
import androidx.room.RoomSQLiteQuery;
import util.AppUtils;

import java.util.ArrayList;

public final class TrafficDaoImpl implements TrafficDao {
    /**
     * Declared as EventStore but assigned the AppDatabase given to the constructor; every query,
     * assertion and transaction call in this class goes through it.
     */
    public final EventStore database;
    /**
     * Statement holders are created once per DAO and shared by every call of the matching method;
     * acquire and release calls bracket each use.
     */
    public final TrafficInsert insertTrafficStatement;
    public final UsageInsert insertUsageStatement;
    public final TrafficUpdate updateTrafficStatement;
    public final UsageUpdate updateUsageStatement;
    public final TrafficDeleteById deleteTrafficByIdStatement;
    public final TrafficDeleteExpired deleteExpiredStatement;
    public final UsageDeleteOld deleteOldUsagesStatement;
    public final UsageDeleteAll deleteAllUsagesStatement;
    /**
     * Every holder gets the same database that this DAO queries, so their writes and its
     * transactions act on one store.
     */
    public TrafficDaoImpl(AppDatabase database) {
        this.database = database;
        this.insertTrafficStatement = new TrafficInsert(database);
        this.insertUsageStatement = new UsageInsert(database);
        this.updateTrafficStatement = new TrafficUpdate(database);
        this.updateUsageStatement = new UsageUpdate(database);
        this.deleteTrafficByIdStatement = new TrafficDeleteById(database);
        this.deleteExpiredStatement = new TrafficDeleteExpired(database);
        this.deleteOldUsagesStatement = new UsageDeleteOld(database);
        this.deleteAllUsagesStatement = new UsageDeleteAll(database);
    }

    /**
     * Lists every traffic row, expired ones included, latest expiry first. Rows with the same
     * expiry come out least consumed first: two rows expiring together with 20 and 5 consumed
     * bytes come out 5, then 20.
     */
    @Override
    public ArrayList<TrafficEntity> getAllTraffics() {
        final String _sql = "SELECT * FROM traffics ORDER BY traffic_expiry_millis DESC, traffic_consumed_bytes ASC";
        // The argument count is 0 because the SQL has no placeholders; the pooled query must be
        // released in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns are looked up by name once, before the loop, so the mapping does not depend
            // on the column order that SELECT * returns.
            final int idIndex = AppUtils.columnIndex(cursor, "id");
            final int trafficTypeIndex = AppUtils.columnIndex(cursor, "traffic_type");
            final int trafficPriorityIndex = AppUtils.columnIndex(cursor, "traffic_priority");
            final int trafficCodeIndex = AppUtils.columnIndex(cursor, "traffic_code");
            final int trafficTotalBytesIndex = AppUtils.columnIndex(cursor, "traffic_total_bytes");
            final int trafficConsumedBytesIndex = AppUtils.columnIndex(cursor, "traffic_consumed_bytes");
            final int trafficExpiryMillisIndex = AppUtils.columnIndex(cursor, "traffic_expiry_millis");
            // Sized to the row count so the list does not grow while rows are copied.
            final ArrayList<TrafficEntity> _result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final TrafficEntity _item;
                _item = new TrafficEntity();
                // Only id and code get a null check, since those fields are Strings that can hold
                // NULL; the numeric columns go straight into primitives.
                if (cursor.isNull(idIndex)) {
                    _item.trafficId = null;
                } else {
                    _item.trafficId = cursor.getString(idIndex);
                }
                _item.type = cursor.getInt(trafficTypeIndex);
                _item.priority = cursor.getInt(trafficPriorityIndex);
                if (cursor.isNull(trafficCodeIndex)) {
                    _item.code = null;
                } else {
                    _item.code = cursor.getString(trafficCodeIndex);
                }
                _item.totalBytes = cursor.getLong(trafficTotalBytesIndex);
                _item.consumedBytes = cursor.getLong(trafficConsumedBytesIndex);
                _item.expiryMillis = cursor.getLong(trafficExpiryMillisIndex);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Empties the usages table, rows of every type.
     */
    @Override
    public void deleteAllUsages() {
        database.assertNotSuspendingTransaction();
        final SharedStatement _stmt = deleteAllUsagesStatement;
        // Acquired before the transaction begins and released only after endTransaction, so the
        // statement is not handed back while it is still executing.
        final SqlStatement _statement = _stmt.acquire();
        database.beginTransaction();
        try {
            // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // delete back.
            _statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            _stmt.release(_statement);
        }
    }

    /**
     * Adds uploads plus downloads over type-1 usage rows with created_at inside the closed range
     * from notBefore to notAfter. Two such rows of 10+5 and 0+20 bytes give 35.
     */
    @Override
    public UsageSum getUsageSum(final long notBefore, final long notAfter) {
        final String _sql = "SELECT SUM(uploads + downloads) transferred FROM usages WHERE type = 1 AND created_at >= ? AND created_at <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Placeholders are numbered from 1 in SQL order: the first is notBefore, the second
        // notAfter.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, notBefore);
        _argIndex = 2;
        _statement.bindLong(_argIndex, notAfter);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final UsageSum _result;
            // An aggregate without GROUP BY always yields one row, so a UsageSum comes back even
            // when nothing matches. SUM over no rows is NULL, which becomes a null transferred
            // rather than 0.
            if (cursor.moveToFirst()) {
                _result = new UsageSum();
                if (cursor.isNull(0)) {
                    _result.transferred = null;
                } else {
                    _result.transferred = cursor.getLong(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a row with traffic_type 0, or null when there is none. With no ORDER BY, SQLite
     * decides which row LIMIT 1 keeps if several share that type.
     */
    @Override
    public TrafficEntity getBaseTraffic() {
        final String _sql = "SELECT * FROM traffics WHERE traffic_type = 0 LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int idIndex = AppUtils.columnIndex(cursor, "id");
            final int trafficTypeIndex = AppUtils.columnIndex(cursor, "traffic_type");
            final int trafficPriorityIndex = AppUtils.columnIndex(cursor, "traffic_priority");
            final int trafficCodeIndex = AppUtils.columnIndex(cursor, "traffic_code");
            final int trafficTotalBytesIndex = AppUtils.columnIndex(cursor, "traffic_total_bytes");
            final int trafficConsumedBytesIndex = AppUtils.columnIndex(cursor, "traffic_consumed_bytes");
            final int trafficExpiryMillisIndex = AppUtils.columnIndex(cursor, "traffic_expiry_millis");
            final TrafficEntity _result;
            if (cursor.moveToFirst()) {
                _result = new TrafficEntity();
                if (cursor.isNull(idIndex)) {
                    _result.trafficId = null;
                } else {
                    _result.trafficId = cursor.getString(idIndex);
                }
                _result.type = cursor.getInt(trafficTypeIndex);
                _result.priority = cursor.getInt(trafficPriorityIndex);
                if (cursor.isNull(trafficCodeIndex)) {
                    _result.code = null;
                } else {
                    _result.code = cursor.getString(trafficCodeIndex);
                }
                _result.totalBytes = cursor.getLong(trafficTotalBytesIndex);
                _result.consumedBytes = cursor.getLong(trafficConsumedBytesIndex);
                _result.expiryMillis = cursor.getLong(trafficExpiryMillisIndex);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Unlike the delete methods, the statement is acquired inside the transaction and released in
     * the inner finally, before the transaction ends. A failed bind or update still rolls back
     * through the outer finally.
     */
    @Override
    public void updateUsage(final UsageEntity usage) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final UsageUpdate _adapter = updateUsageStatement;
            final SqlStatement _statement = _adapter.acquire();
            try {
                // bind fills all six placeholders, the WHERE id among them, so only the row whose
                // id equals usageId is rewritten.
                _adapter.bind(_statement, usage);
                _statement.executeUpdateDelete();
            } finally {
                _adapter.release(_statement);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the type-1 usage row with the greatest created_at, or null when none exists; SQLite
     * decides among ties.
     */
    @Override
    public UsageEntity getLatestUsage() {
        final String _sql = "SELECT * FROM usages WHERE type = 1 ORDER BY created_at DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int idIndex = AppUtils.columnIndex(cursor, "id");
            final int createdAtIndex = AppUtils.columnIndex(cursor, "created_at");
            final int uploadsIndex = AppUtils.columnIndex(cursor, "uploads");
            final int downloadsIndex = AppUtils.columnIndex(cursor, "downloads");
            final int typeIndex = AppUtils.columnIndex(cursor, "type");
            final UsageEntity _result;
            if (cursor.moveToFirst()) {
                _result = new UsageEntity();
                // No column here gets a null check, because UsageEntity holds only primitives.
                _result.usageId = cursor.getInt(idIndex);
                _result.createdAt = cursor.getLong(createdAtIndex);
                _result.uploads = cursor.getLong(uploadsIndex);
                _result.downloads = cursor.getLong(downloadsIndex);
                _result.type = cursor.getInt(typeIndex);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one type-0 usage row or null; further type-0 rows are ignored.
     */
    @Override
    public UsageEntity getBaseUsage() {
        final String _sql = "SELECT * FROM usages WHERE type = 0 LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int idIndex = AppUtils.columnIndex(cursor, "id");
            final int createdAtIndex = AppUtils.columnIndex(cursor, "created_at");
            final int uploadsIndex = AppUtils.columnIndex(cursor, "uploads");
            final int downloadsIndex = AppUtils.columnIndex(cursor, "downloads");
            final int typeIndex = AppUtils.columnIndex(cursor, "type");
            final UsageEntity _result;
            if (cursor.moveToFirst()) {
                _result = new UsageEntity();
                _result.usageId = cursor.getInt(idIndex);
                _result.createdAt = cursor.getLong(createdAtIndex);
                _result.uploads = cursor.getLong(uploadsIndex);
                _result.downloads = cursor.getLong(downloadsIndex);
                _result.type = cursor.getInt(typeIndex);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns unexpired rows of every type, base rows included. The soonest expiry comes first,
     * and among equal expiries the higher priority leads.
     */
    @Override
    public ArrayList<TrafficEntity> getActiveTraffics() {
        // strftime('%s','now') is the current Unix time in whole seconds, scaled by 1000 to match
        // millisecond expiries; 5 seconds becomes 5000. Because the seconds are truncated, a row
        // whose expiry passed less than a second ago still counts as active here, while
        // TrafficEntity.isExpired already reports true.
        final String _sql = "SELECT * FROM traffics WHERE traffic_expiry_millis > strftime('%s', 'now') * 1000 ORDER BY traffic_expiry_millis ASC, traffic_priority DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int idIndex = AppUtils.columnIndex(cursor, "id");
            final int trafficTypeIndex = AppUtils.columnIndex(cursor, "traffic_type");
            final int trafficPriorityIndex = AppUtils.columnIndex(cursor, "traffic_priority");
            final int trafficCodeIndex = AppUtils.columnIndex(cursor, "traffic_code");
            final int trafficTotalBytesIndex = AppUtils.columnIndex(cursor, "traffic_total_bytes");
            final int trafficConsumedBytesIndex = AppUtils.columnIndex(cursor, "traffic_consumed_bytes");
            final int trafficExpiryMillisIndex = AppUtils.columnIndex(cursor, "traffic_expiry_millis");
            final ArrayList<TrafficEntity> _result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final TrafficEntity _item;
                _item = new TrafficEntity();
                if (cursor.isNull(idIndex)) {
                    _item.trafficId = null;
                } else {
                    _item.trafficId = cursor.getString(idIndex);
                }
                _item.type = cursor.getInt(trafficTypeIndex);
                _item.priority = cursor.getInt(trafficPriorityIndex);
                if (cursor.isNull(trafficCodeIndex)) {
                    _item.code = null;
                } else {
                    _item.code = cursor.getString(trafficCodeIndex);
                }
                _item.totalBytes = cursor.getLong(trafficTotalBytesIndex);
                _item.consumedBytes = cursor.getLong(trafficConsumedBytesIndex);
                _item.expiryMillis = cursor.getLong(trafficExpiryMillisIndex);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Has the same shape as updateUsage. TrafficUpdate.bind also binds trafficId as the WHERE key,
     * so this call never changes a row's id.
     */
    @Override
    public void updateTraffic(final TrafficEntity traffic) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final TrafficUpdate _adapter = updateTrafficStatement;
            final SqlStatement _statement = _adapter.acquire();
            try {
                _adapter.bind(_statement, traffic);
                _statement.executeUpdateDelete();
            } finally {
                _adapter.release(_statement);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes non-base rows whose expiry has passed. Nothing is bound because SQLite computes the
     * cutoff when the statement runs.
     */
    @Override
    public void deleteExpiredTraffic() {
        database.assertNotSuspendingTransaction();
        final SharedStatement _stmt = deleteExpiredStatement;
        final SqlStatement _statement = _stmt.acquire();
        database.beginTransaction();
        try {
            _statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            _stmt.release(_statement);
        }
    }

    /**
     * Totals only rows that are non-base, unexpired and not used up. Consumed bytes are capped at
     * each row's total before summing. For rows (total 100, consumed 30) and (total 50, consumed
     * 60), the second is excluded because MIN(60, 50) is 50, which is not below 50. The result is
     * total 100, consumed 30.
     */
    @Override
    public TrafficDto getTrafficSummary() {
        final String _sql = "SELECT SUM(traffic_total_bytes) totalBytes, SUM(MIN(traffic_consumed_bytes, traffic_total_bytes)) consumedBytes FROM traffics WHERE traffic_type != 0 AND traffic_expiry_millis > strftime('%s', 'now') * 1000 AND traffic_total_bytes > MIN(traffic_consumed_bytes, traffic_total_bytes)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final TrafficDto _result;
            if (cursor.moveToFirst()) {
                _result = new TrafficDto();
                // Columns are read by position, so 0 and 1 must stay in the SELECT list's order:
                // totalBytes, then consumedBytes.
                _result.totalBytes = cursor.getLong(0);
                _result.consumedBytes = cursor.getLong(1);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    /**
     * Maps rows the same way as getAllTraffics, expired rows included, but orders them by highest
     * priority first and then by latest expiry.
     */
    @Override
    public ArrayList<TrafficEntity> getAllTrafficsByPriority() {
        final String _sql = "SELECT * FROM traffics ORDER BY traffic_priority DESC, traffic_expiry_millis DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int idIndex = AppUtils.columnIndex(cursor, "id");
            final int trafficTypeIndex = AppUtils.columnIndex(cursor, "traffic_type");
            final int trafficPriorityIndex = AppUtils.columnIndex(cursor, "traffic_priority");
            final int trafficCodeIndex = AppUtils.columnIndex(cursor, "traffic_code");
            final int trafficTotalBytesIndex = AppUtils.columnIndex(cursor, "traffic_total_bytes");
            final int trafficConsumedBytesIndex = AppUtils.columnIndex(cursor, "traffic_consumed_bytes");
            final int trafficExpiryMillisIndex = AppUtils.columnIndex(cursor, "traffic_expiry_millis");
            final ArrayList<TrafficEntity> _result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final TrafficEntity _item;
                _item = new TrafficEntity();
                if (cursor.isNull(idIndex)) {
                    _item.trafficId = null;
                } else {
                    _item.trafficId = cursor.getString(idIndex);
                }
                _item.type = cursor.getInt(trafficTypeIndex);
                _item.priority = cursor.getInt(trafficPriorityIndex);
                if (cursor.isNull(trafficCodeIndex)) {
                    _item.code = null;
                } else {
                    _item.code = cursor.getString(trafficCodeIndex);
                }
                _item.totalBytes = cursor.getLong(trafficTotalBytesIndex);
                _item.consumedBytes = cursor.getLong(trafficConsumedBytesIndex);
                _item.expiryMillis = cursor.getLong(trafficExpiryMillisIndex);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            _statement.release();
        }
    }

    /**
     * The insert holder acquires, binds and releases its own statement; this method only wraps
     * that in a transaction so that a failure rolls back.
     */
    @Override
    public void insertUsage(final UsageEntity usage) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertUsageStatement.insert(usage);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteTrafficById(final String trafficId) {
        database.assertNotSuspendingTransaction();
        final SharedStatement _stmt = deleteTrafficByIdStatement;
        final SqlStatement _statement = _stmt.acquire();
        int _argIndex = 1;
        // A null id is bound as SQL NULL, and since id = NULL is never true in SQL, such a call
        // deletes nothing.
        if (trafficId == null) {
            _statement.bindNull(_argIndex);
        } else {
            // bindString takes the value first and the index second, the reverse of bindLong.
            _statement.bindString(trafficId, _argIndex);
        }
        // The argument is bound before the transaction starts, and the statement is released only
        // after the transaction ends.
        database.beginTransaction();
        try {
            _statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            _stmt.release(_statement);
        }
    }

    /**
     * Because TrafficInsert uses INSERT OR REPLACE, an insert that clashes with a uniqueness
     * constraint replaces the old row instead of failing.
     */
    @Override
    public void insertTraffic(final TrafficEntity user) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertTrafficStatement.insert(user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes type-1 usage rows created strictly before createdAt. With a cutoff of 1000, a row at
     * 999 goes and a row at 1000 stays, and type-0 rows are never touched.
     */
    @Override
    public void deleteOldUsages(final long createdAt) {
        database.assertNotSuspendingTransaction();
        final SharedStatement _stmt = deleteOldUsagesStatement;
        final SqlStatement _statement = _stmt.acquire();
        int _argIndex = 1;
        _statement.bindLong(_argIndex, createdAt);
        database.beginTransaction();
        try {
            _statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            _stmt.release(_statement);
        }
    }
}
