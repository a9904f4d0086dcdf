/*
 * Runs the count statement against dao.database on every call() and returns the first column of
 * the first row as an Integer, or null when there is no row or that value is NULL. The statement
 * is kept across calls and released only in finalize.
 */
package app.billing.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class ProductCountCallable implements Callable {

    public final ProductDaoImpl dao;
    public final RoomSQLiteQuery stmt;

    public ProductCountCallable(ProductDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.stmt = statement;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(dao.database, stmt, false, null);
        try {

            Integer count = null;

            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    count = Integer.valueOf(cursor.getInt(0));
                }
            }

            return count;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        stmt.release();
    }
}
