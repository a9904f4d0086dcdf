package app.tasks;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/** Stands for androidx.room.RoomSQLiteQuery (final in Room): wraps the pooled query; strings bind as (value, index). */
public class SqlQuery implements SupportSQLiteQuery {
    public final RoomSQLiteQuery q;

    protected SqlQuery(RoomSQLiteQuery q) { this.q = q; }

    public static SqlQuery acquire(String sql, int argCount) { return new SqlQuery(RoomSQLiteQuery.acquire(sql, argCount)); }

    public void bindNull(int index) { q.bindNull(index); }
    public void bindLong(int index, long value) { q.bindLong(index, value); }
    public void bindString(String value, int index) { q.bindString(index, value); }
    public void release() { q.release(); }
    @Override public String getSql() { return q.getSql(); }
    @Override public void bindTo(SupportSQLiteProgram statement) { q.bindTo(statement); }
    @Override public int getArgCount() { return q.getArgCount(); }
}
