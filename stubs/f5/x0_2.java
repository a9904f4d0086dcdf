package f5;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

/** Stands for androidx.room.util.DBUtil: E query(db, q, false, null), r dropFtsSyncTriggers. */
public final class x0_2 {
    private x0_2() {}

    public static Cursor E(RoomDatabase db, SupportSQLiteQuery query) { return DBUtil.query(db, query, false, null); }

    public static void r(j1.c_2 db) { DBUtil.dropFtsSyncTriggers(db.d); }
}
