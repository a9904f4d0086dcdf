/*
 * Subclass of PurchaseEvent that adds nothing; its constructor passes the code straight to
 * PurchaseEvent.
 */
package app.vpn.core.billing.events;

import app.vpn.client.core.billing.PurchaseEvent;

/** The name BillingClientLifecycle posts its events under: a PurchaseEvent. */
public final class BillingEvent extends PurchaseEvent {
    public BillingEvent(int code) {
        super(code);
    }
}
