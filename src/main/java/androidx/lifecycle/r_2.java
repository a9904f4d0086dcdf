package androidx.lifecycle;

import app.async.AsyncResult;

import java.util.ArrayList;
import java.util.List;

/**
 * R8 merge of small classes. {@code r_2()} is a set builder ({@code d} adds, {@code m} holds the
 * list); {@code r_2(int)} is a task completion source ({@code m} is its AsyncResult, {@code g}
 * settles it with an exception).
 */
public final class r_2 {
    public final Object m;

    public r_2() {
        m = new ArrayList<>();
    }

    public r_2(int kind) {
        m = new AsyncResult<>();
    }

    public r_2 d(Object value) {
        ((List<Object>) m).add(value);
        return this;
    }

    public void g(Exception exception) {
        ((AsyncResult<?>) m).setException(exception);
    }
}
