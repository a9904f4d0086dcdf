/*
 * A result-returning unit of work, such as ActionRunnable's traffic sync.
 */
package app.callbacks;

/** A unit of work that returns a result, run by TaskCallback kind 1. */
public interface StoreTask {
    Object perform();
}
