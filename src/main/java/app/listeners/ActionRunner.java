/*
 * Declares a single callback with no arguments and no result, which implementers fill with one
 * action.
 */
package app.listeners;

public interface ActionRunner {
    void run();
}
