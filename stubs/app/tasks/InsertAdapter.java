package app.tasks;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.sql.SqlStatement;

/**
 * Stands for androidx.room.EntityInsertionAdapter and EntityDeletionOrUpdateAdapter in one class
 * (kind 1 insert, kind 0 update; the update kind is only acquired, bound and run by its DAO).
 */
public abstract class InsertAdapter<T> extends EntityInsertionAdapter<T> {
    public InsertAdapter(RoomDatabase db, int kind) { super(db); }

    public abstract void bind(SqlStatement statement, T entity);
    @Override protected void bind(SupportSQLiteStatement statement, T entity) { bind((SqlStatement) statement, entity); }

    @Override public SqlStatement acquire() { return new SqlStatement(super.acquire()); }

    @Override public void release(SupportSQLiteStatement st) {
        super.release(st instanceof SqlStatement ? ((SqlStatement) st).s : st);
    }
}
