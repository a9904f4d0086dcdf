/*
 * Builds one of two payloads in a single final field. The no-argument form collects values into a
 * list through chained add calls. The int form wraps a fresh AsyncResult that setException
 * settles.
 */
package androidx.lifecycle;

import app.async.AsyncResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one value of two kinds. {@code ValueHolder()} is a set builder ({@code add} adds, {@code value}
 * holds the list); {@code ValueHolder(int)} is a task completion source ({@code value} is its
 * AsyncResult, {@code setException} settles it with an exception).
 */
public final class ValueHolder {
    public final Object value;

    public ValueHolder() {
        value = new ArrayList<>();
    }

    /**
     * The kind argument is not read; any int selects the AsyncResult form.
     */
    public ValueHolder(int kind) {
        value = new AsyncResult<>();
    }

    public ValueHolder add(Object value) {
        ((List<Object>) this.value).add(value);
        return this;
    }

    public void setException(Exception exception) {
        ((AsyncResult<?>) value).setException(exception);
    }
}
