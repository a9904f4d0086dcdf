package app.binding;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

/** Stands for androidx.room.util.DBUtil: query(db, q) = DBUtil.query(db, q, false, null). */
public final class ViewBinder {
    private ViewBinder() {}

    public static Cursor query(RoomDatabase db, SupportSQLiteQuery query) { return DBUtil.query(db, query, false, null); }
}
