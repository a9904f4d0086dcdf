/*
 * Contract that the purchase activity's generated component is cast to, so that its injection can
 * be run.
 */
package app.listeners;

public interface PurchaseEntryPoint {
    void injectPurchase();
}
