package app.tasks;

import java.util.concurrent.Callable;

/**
 * Stands for androidx.room.RoomDatabase: c/p/l begin/setSuccessful/endTransaction; o runInTransaction.
 */
public abstract class s_2 extends EventStore {
    @Override public void clearAllTables() { throw new UnsupportedOperationException("not generated for this database"); }

    public void c() { beginTransaction(); }
    public void p() { setTransactionSuccessful(); }
    public void l() { endTransaction(); }
    public <V> V o(Callable<V> body) { return runInTransaction(body); }
}
