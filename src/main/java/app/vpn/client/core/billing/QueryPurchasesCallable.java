/*
 * call() runs PurchaseManager.isSubscribed, blocking until the server answers, and passes its
 * exceptions to whoever runs the task.
 */
package app.vpn.client.core.billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Asks the app's server whether the user is subscribed to one of the purchased products (as they are now): premium or not. */
public final class QueryPurchasesCallable implements Callable<Boolean> {
    public final PurchaseManager manager;
    public final List<String> productIds;

    public QueryPurchasesCallable(PurchaseManager manager, Map<String, Purchase> purchases) {
        this.manager = manager;
        // The map's keys are taken as the product ids; an empty map makes call() answer false
        // without asking the server.
        this.productIds = new ArrayList<>(purchases.keySet());
    }

    @Override
    public Boolean call() throws Exception {
        return manager.isSubscribed(productIds);
    }
}
