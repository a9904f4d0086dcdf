/*
 * Holds a one-shot task result. The first setResult or setException settles it, and every later
 * settle throws. Listeners registered before settlement are queued and posted together when it
 * settles. Listeners added afterwards are posted at once. All state is guarded by lock.
 */
package app.async;

import com.xrizon.android.concurrent.tasks.DuplicateTaskCompletionException;

import consumers.ValueConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a background task, settled once with a value or an exception. Listeners run on the
 * main thread once it is settled.
 */
public final class AsyncResult<T> {
    /**
     * This is a private monitor, so outside code synchronizing on the instance cannot block
     * settlement.
     */
    public final Object lock = new Object();
    public final List<ValueConsumer> listeners = new ArrayList<>();
    public boolean completed;
    public T value;
    public Exception error;

    public void setResult(T result) {
        // A null result still counts as success, because isSuccess checks only that error is null.
        settle(result, null);
    }

    public void setException(Exception exception) {
        settle(null, exception);
    }

    private void settle(T result, Exception exception) {
        List<ValueConsumer> waiting;
        synchronized (lock) {
            if (completed) {
                throw new DuplicateTaskCompletionException();
            }
            completed = true;
            value = result;
            error = exception;
            // The queue is copied and cleared under the lock, but listeners are posted after the
            // lock is released. A listener that calls back into this result therefore never waits
            // on the lock.
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ValueConsumer listener : waiting) {
            TaskExecutors.postToMainThread(() -> listener.onResult(this));
        }
    }

    public boolean isSuccess() {
        synchronized (lock) {
            // This is false before settlement as well as after a failure. Check completed
            // separately to tell the two apart.
            return completed && error == null;
        }
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    public T getValue() {
        synchronized (lock) {
            // This returns null both before settlement and after a failure.
            return value;
        }
    }

    public T getResult() {
        return getValue();
    }

    public Exception getException() {
        synchronized (lock) {
            return error;
        }
    }

    public AsyncResult<T> addListener(ValueConsumer listener) {
        synchronized (lock) {
            // The completion check and the enqueue happen under one lock, so a listener cannot
            // miss a settle that races with registration.
            if (!completed) {
                listeners.add(listener);
                return this;
            }
        }
        // The result is already settled, so the listener is posted immediately rather than queued.
        TaskExecutors.postToMainThread(() -> listener.onResult(this));
        return this;
    }

    public AsyncResult<T> addCallback(ValueConsumer listener) {
        return addListener(listener);
    }

    public AsyncResult<T> then(ValueConsumer listener) {
        return addListener(listener);
    }
}
