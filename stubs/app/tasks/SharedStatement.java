package app.tasks;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.sql.SqlStatement;

/** Stands for androidx.room.SharedSQLiteStatement; acquire() hands out the statement wrapped for the code's bind names. */
public abstract class SharedStatement extends SharedSQLiteStatement {
    public SharedStatement(RoomDatabase db) { super(db); }

    @Override public SqlStatement acquire() { return new SqlStatement(super.acquire()); }

    @Override public void release(SupportSQLiteStatement st) {
        super.release(st instanceof SqlStatement ? ((SqlStatement) st).s : st);
    }
}
