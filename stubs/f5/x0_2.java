package f5;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** Stands for androidx.room.util.DBUtil: r is dropFtsSyncTriggers. */
public final class x0_2 {
    private x0_2() {}

    public static void r(SupportSQLiteDatabase db) { DBUtil.dropFtsSyncTriggers(db); }
}
