/*
 * Wraps a job for a ScheduledExecutorService. schedule() arms one pending run and keeps its delay.
 * run() calls execute(), and when that returns true the same delay is used to re-arm. schedule and
 * cancel are synchronized on the instance, together with the re-arm step in run().
 */
package app.async;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A named delayed job on a scheduler that can be cancelled. When execute() answers true it runs again after the
 * same delay.
 */
public abstract class ScheduledTask implements Runnable {
    public final ScheduledExecutorService executor;
    public final String name;
    private ScheduledFuture<?> future;
    /**
     * This is the delay from the latest schedule call, reused for every repeat.
     */
    private long delayMs;

    public ScheduledTask(ScheduledExecutorService executor, String name) {
        this.executor = executor;
        this.name = name;
    }

    @NonNull
    public abstract Boolean execute();

    /** Runs after delayMs; a pending run is replaced when replace is set, else kept (and this call ignored). */
    public final synchronized void schedule(long delayMs, boolean mayInterruptIfRunning, boolean replace) {
        // A finished or cancelled future counts as no pending run, so the new one is always armed.
        if (future != null && !future.isDone()) {
            if (!replace) {
                return;
            }
            future.cancel(mayInterruptIfRunning);
        }
        this.delayMs = delayMs;
        future = executor.schedule(this, delayMs, TimeUnit.MILLISECONDS);
    }

    public final synchronized void cancel() {
        if (future != null) {
            // A run that is already in progress is not interrupted.
            future.cancel(false);
            future = null;
        }
    }

    @Override
    public final void run() {
        boolean again;
        try {
            // A null Boolean would fail on unboxing inside the try, so it is logged as a failure
            // and not repeated.
            again = execute();
        } catch (RuntimeException e) {
            Log.w(name, "task failed", e);
            // A failure ends the repetition. With a 5000 ms delay and three true results, the task
            // runs four times, 5 s apart, and then stops.
            again = false;
        }
        if (again) {
            synchronized (this) {
                future = executor.schedule(this, delayMs, TimeUnit.MILLISECONDS);
            }
        }
    }
}
