package app.tasks;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

/**
 * Stands for androidx.room.RoomDatabase under its readable alias: invalidationTracker is its tracker
 * as the code's Registry; c/p/l are begin/setSuccessful/endTransaction, o runInTransaction.
 */
public abstract class EventStore extends RoomDatabase {
    public final Registry invalidationTracker = (Registry) getInvalidationTracker();

    @Override public void clearAllTables() { throw new UnsupportedOperationException("not generated for this database"); }

    public void c() { beginTransaction(); }
    public void p() { setTransactionSuccessful(); }
    public void l() { endTransaction(); }
    public <V> V o(Callable<V> body) { return runInTransaction(body); }
}
