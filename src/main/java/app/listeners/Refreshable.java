/*
 * Single-method callback that PurchaseHistoryCallback calls on the generated component during
 * first injection.
 */
package app.listeners;

public interface Refreshable {
    void refresh();
}
