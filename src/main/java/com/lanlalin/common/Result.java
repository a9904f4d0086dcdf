/*
 * Copies an AsyncResult's outcome into a new object under the source's lock, then answers success
 * and value under its own lock. The copy is a snapshot, so later changes to the source are not
 * seen.
 */
package com.lanlalin.common;

import app.async.AsyncResult;

/** A settled outcome handed to the screens: a value on success, else the error. */
public final class Result<T> {
    public final Object lock = new Object();
    public boolean completed;
    public T value;
    public Exception error;

    /** The outcome of a settled AsyncResult. */
    public static <T> Result<T> from(AsyncResult<T> source) {
        Result<T> result = new Result<>();
        synchronized (source.lock) {
            result.completed = source.completed;
            result.value = source.value;
            result.error = source.error;
        }
        return result;
    }

    public boolean isSuccess() {
        synchronized (lock) {
            // An unsettled result counts as failed, as does a settled one that has an error.
            return completed && error == null;
        }
    }

    public T getData() {
        synchronized (lock) {
            // May be null after a failure; check isSuccess first.
            return value;
        }
    }

    /** Thrown when a result is settled twice. */
    public static final class DuplicateResultSettleException extends IllegalStateException {
        public DuplicateResultSettleException() {
            super("Result is already settled");
        }
    }
}
