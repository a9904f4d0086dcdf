/*
 * onProductDetailsResponse wraps the library result and each ProductDetails in f2 types and passes
 * them to onProductsQueried, which does nothing unless the result's field a is 0. In that case
 * every product goes into the provider's skuDetailsById and lastCacheTime is refreshed. A
 * non-empty list is also copied into the manager's pendingProducts and announced to SyncListeners.
 * It is then handed to a DispatchRunnable of kind 5 on the shared thread pool.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import app.async.TaskExecutors;
import app.core.DispatchRunnable;

/**
 * Receives the results of a product details query and caches the returned products.
 */
public final class ProductQueryListener implements ProductDetailsResponseListener {

    public final PlayBillingProvider productStore;

    public ProductQueryListener(PlayBillingProvider productStore) {
        this.productStore = productStore;
    }

    @SuppressWarnings("java:S3776")
    public void onProductsQueried(f2.e_2 result, ArrayList<f2.f_2> details) {
        var store = productStore;
        if (result.a == 0) {
            for (var product : details) {
                store.skuDetailsById.put(product.c.hashCode(), product);
            }
            // Set even when the list is empty, so an empty successful query still counts as a
            // fresh cache.
            store.lastCacheTime = System.currentTimeMillis();
            var manager = store.purchaseHandler;
            if (details.size() != 0) {
                for (var product : details) {
                    manager.pendingProducts.put(product.c.hashCode(), product);
                }
                manager.notifyListeners(listener -> ((BillingProductManager.SyncListener) listener).onStateChanged());
                TaskExecutors.threadPool.execute(new DispatchRunnable(manager, 5, details));
            }
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> products) {
        var details = new ArrayList<f2.f_2>();
        for (var product : products) {
            details.add(new f2.f_2(product));
        }
        onProductsQueried(new f2.e_2(result), details);
    }
}
