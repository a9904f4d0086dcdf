/*
 * Runs its callable synchronously on whatever thread calls run, then passes the value to the
 * AsyncResult held in task.value or hands a thrown exception to task.setException.
 */
package work;

import androidx.lifecycle.ValueHolder;

import app.async.AsyncResult;

import java.util.concurrent.Callable;

/** Runs a callable on the calling thread and settles the task source with its value or exception. */
public final class CallableTask implements Runnable {
    public final ValueHolder task;
    public final int kind;
    public final Callable<?> callable;

    public CallableTask(ValueHolder task, int kind, Callable<?> callable) {
        this.task = task;
        this.kind = kind;
        this.callable = callable;
    }

    @Override
    public void run() {
        // The unchecked cast relies on task.value holding an AsyncResult; a ClassCastException
        // from it, like an exception from setResult, is caught below.
        try {
            ((AsyncResult<Object>) task.value).setResult(callable.call());
        } catch (Exception e) {
            // Catches checked and runtime exceptions alike; Errors are not caught and propagate to
            // the thread running the task.
            task.setException(e);
        }
    }
}
