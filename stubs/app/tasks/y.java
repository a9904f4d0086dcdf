package app.tasks;

import androidx.room.RoomDatabase;

import i1.f_2;

/** Stands for androidx.room.SharedSQLiteStatement: c createQuery, a acquire, d release. */
public abstract class y extends SharedStatement {
    public y(RoomDatabase db) { super(db); }

    public abstract String c();
    @Override public String createQuery() { return c(); }
    public f_2 a() { return acquire(); }
    public void d(f_2 st) { release(st); }
}
