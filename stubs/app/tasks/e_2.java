package app.tasks;

import androidx.room.RoomDatabase;

import app.sql.SqlStatement;

/** Stands for androidx.room.EntityInsertionAdapter: c createQuery, e bind, f insert. */
public abstract class e_2 extends InsertAdapter<Object> {
    public e_2(RoomDatabase db, int kind) { super(db, kind); }

    public abstract String c();
    public abstract void e(SqlStatement statement, Object entity);
    @Override public String createQuery() { return c(); }
    @Override public void bind(SqlStatement statement, Object entity) { e(statement, entity); }
    public void f(Object entity) { insert(entity); }
}
