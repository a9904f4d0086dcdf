/*
 * Registry of listeners keyed by increasing ids; registration and snapshotting happen under the
 * object's lock.
 */
package observers;

import android.util.SparseArray;

/**
 * Keeps listeners under the ids addListener hands out; notifyListeners runs an action on each.
 */
public class ListenerSet<L> {
    public interface Action {
        void accept(Object listener);
    }

    public final SparseArray<L> callbacks = new SparseArray<>();
    private int nextId;

    public final synchronized int addListener(L listener) {
        // Ids start at 1 and grow by one per call; none is reused.
        int id = ++nextId;
        callbacks.put(id, listener);
        return id;
    }

    public final void notifyListeners(Action action) {
        SparseArray<L> copy;
        synchronized (this) {
            // Listeners run on a snapshot outside the lock, so one added during a pass waits for
            // the next. SparseArray keeps keys sorted, so calls follow registration order.
            copy = callbacks.clone();
        }
        for (int i = 0; i < copy.size(); i++) {
            action.accept(copy.valueAt(i));
        }
    }
}
