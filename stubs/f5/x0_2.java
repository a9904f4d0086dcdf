package f5;

import androidx.room.util.DBUtil;

/** Stands for androidx.room.util.DBUtil: r is dropFtsSyncTriggers. */
public final class x0_2 {
    private x0_2() {}

    public static void r(j1.c_2 db) { DBUtil.dropFtsSyncTriggers(db.d); }
}
