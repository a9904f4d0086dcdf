/*
 * Single-method callback, named for reporting that something was dismissed.
 */
package app.listeners;

public interface Dismissable {

    void onDismissed();
}
