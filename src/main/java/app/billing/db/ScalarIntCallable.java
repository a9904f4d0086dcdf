/*
 * Runs the bound query on the DAO's database and returns the first column of the first row as an
 * Integer; the statement is released only through finalize, so call() can run repeatedly.
 */
package app.billing.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class ScalarIntCallable implements Callable<Integer> {
    public final SubscriptionDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public ScalarIntCallable(SubscriptionDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final void finalize() {
        statement.release();
    }

    @Override
    public final Integer call() {
        Cursor queryResult = DBUtil.query(dao.database, statement, false, null);
        try {
            Integer value;
            // No rows and a NULL first value both give null, so callers cannot tell those two
            // cases apart.
            if (queryResult.moveToFirst() && !queryResult.isNull(0)) {
                value = queryResult.getInt(0);
            } else {
                value = null;
            }
            return value;
        } finally {
            queryResult.close();
        }
    }
}
