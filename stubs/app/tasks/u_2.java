package app.tasks;

import androidx.room.RoomSQLiteQuery;

/** Stands for androidx.room.RoomSQLiteQuery: g acquire, u bindNull, S bindString (value, index), t release. */
public class u_2 extends SqlQuery {
    protected u_2(RoomSQLiteQuery q) { super(q); }

    public static u_2 g(String sql, int argCount) { return new u_2(RoomSQLiteQuery.acquire(sql, argCount)); }

    public void u(int index) { bindNull(index); }
    public void S(String value, int index) { bindString(value, index); }
    public void t() { release(); }
}
