/*
 * An IllegalStateException with a fixed message, for a settled task result that is set again.
 */
package com.xrizon.android.concurrent.tasks;

/** Thrown when a task result is settled a second time. */
public final class DuplicateTaskCompletionException extends IllegalStateException {
    public DuplicateTaskCompletionException() {
        super("Task is already complete");
    }
}
