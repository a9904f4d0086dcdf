/*
 * Adapts a UsageRepository to the StoreTask contract so a traffic sync can run as a generic job
 * that returns a result. The kind and target are fixed at construction, and perform() always casts
 * the target to UsageRepository.
 */
package actions;

import app.callbacks.StoreTask;

import traffic.UsageRepository;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Kind 12: fetches the user's traffic packages from the server into the local store. */
public final class ActionRunnable implements StoreTask {
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object perform() {
        try {
            // The sync's result is returned as is, so whoever runs the task receives whatever
            // syncTraffic produces.
            return ((UsageRepository) target).syncTraffic();
        } catch (IOException e) {
            // perform() declares no checked exceptions, so an I/O failure is rethrown wrapped, and
            // the caller sees it as a runtime failure.
            throw new UncheckedIOException(e);
        }
    }
}
