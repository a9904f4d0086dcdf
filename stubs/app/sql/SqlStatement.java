package app.sql;

import androidx.sqlite.db.SupportSQLiteStatement;

/** Stands for androidx.sqlite.db.SupportSQLiteStatement: wraps the real statement; the code binds strings as (value, index). */
public class SqlStatement implements SupportSQLiteStatement {
    public final SupportSQLiteStatement s;

    public SqlStatement(SupportSQLiteStatement s) { this.s = s; }

    public void bindString(String value, int index) { s.bindString(index, value); }
    @Override public void bindString(int index, String value) { s.bindString(index, value); }
    @Override public void bindNull(int index) { s.bindNull(index); }
    @Override public void bindLong(int index, long value) { s.bindLong(index, value); }
    @Override public void bindDouble(int index, double value) { s.bindDouble(index, value); }
    @Override public void bindBlob(int index, byte[] value) { s.bindBlob(index, value); }
    @Override public void clearBindings() { s.clearBindings(); }
    @Override public void close() throws java.io.IOException { s.close(); }
    @Override public void execute() { s.execute(); }
    @Override public int executeUpdateDelete() { return s.executeUpdateDelete(); }
    @Override public long executeInsert() { return s.executeInsert(); }
    @Override public long simpleQueryForLong() { return s.simpleQueryForLong(); }
    @Override public String simpleQueryForString() { return s.simpleQueryForString(); }
}
