/*
 * Runs a Callable on the shared TaskExecutors pool through a CallableTask and returns an
 * AsyncResult taken from a ValueHolder given to that task.
 */
package app.async;

import androidx.lifecycle.ValueHolder;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import app.async.AsyncResult;

import work.CallableTask;

public final class TaskRunner {

    public static <TResult> AsyncResult submit(Callable<TResult> callable) {
        ThreadPoolExecutor executor = TaskExecutors.threadPool;
        if (executor == null) {
            throw new IllegalArgumentException("Executor must not be null");
        }
        var task = new ValueHolder(6);
        executor.execute(new CallableTask(task, 7, callable));
        // The holder's value is read right after execute and cast, so anything other than an
        // AsyncResult throws ClassCastException.
        return (AsyncResult) task.value;
    }

    public interface Action {
        void run();
    }
}
