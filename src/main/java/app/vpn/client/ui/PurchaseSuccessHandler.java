/*
 * Consumer of the server's verification result for a restored purchase; it forwards a new event to
 * the billing listener it holds.
 */
package app.vpn.client.ui;

import app.vpn.client.core.DefaultSubscriber;
import app.vpn.client.core.billing.PurchaseEvent;

import io.reactivex.functions.Consumer;

/**
 * Once the app's server has verified a restored purchase, the billing listener is told the
 * purchases again (824, with none to restore), so it asks the server for the plan anew.
 */
public final class PurchaseSuccessHandler implements Consumer<Boolean> {
    public final DefaultSubscriber<PurchaseEvent> listener;

    public PurchaseSuccessHandler(DefaultSubscriber<PurchaseEvent> listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Boolean verified) {
        // Only a true result posts the event; on false this handler posts nothing, so the listener
        // does not ask for the plan again.
        if (verified) {
            listener.onNext(new PurchaseEvent(824));
        }
    }
}
