/*
 * call() runs PurchaseManager.restore on the list copied at construction, blocking on the server,
 * and leaves any exception to whoever runs it.
 */
package app.vpn.client.core.billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Hands the store's purchases (as they are now) to the app's server; true when it verifies one. */
public final class RestorePurchasesCallable implements Callable<Boolean> {
    public final PurchaseManager manager;
    public final List<Purchase> purchases;

    public RestorePurchasesCallable(PurchaseManager manager, Map<String, Purchase> purchases) {
        this.manager = manager;
        // Only the map's values are sent; its keys are dropped.
        this.purchases = new ArrayList<>(purchases.values());
    }

    @Override
    public Boolean call() throws Exception {
        return manager.restore(purchases);
    }
}
