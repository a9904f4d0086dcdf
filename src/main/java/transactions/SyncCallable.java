/*
 * Verifies one one-time purchase and records the outcome locally. The server call's result or
 * exception is captured, and the stored row for the purchase token is loaded, or a new one is
 * built from the purchase. The row's status and fields are then set from the outcome and the row
 * is inserted. The caller gets the row and any error as a Pair.
 */
package transactions;

import android.util.Pair;

import com.lanlalin.netgood.providers.billing.exception.PurchaseException;

import java.util.concurrent.Callable;

import org.json.JSONException;

import app.billing.ProductDetails;
import app.billing.PurchaseInfo;
import billing.BillingProductManager;
import entities.OneTimeProductEntity;
import errors.ErrorMatcher;

/**
 * The in-app twin of SubscriptionFetchTask (kind 1, the only one built): verifies one one-time purchase with the
 * server and always writes a local record, even when verification fails. Run inside a Room transaction.
 */
public final class SyncCallable implements Callable {
    public final BillingProductManager.OneTimeProductSync sync;
    public final PurchaseInfo purchase;
    public final ProductDetails details;
    public final int kind;

    public SyncCallable(BillingProductManager.OneTimeProductSync sync, PurchaseInfo purchase, ProductDetails details, int kind) {
        this.sync = sync;
        this.purchase = purchase;
        this.details = details;
        this.kind = kind;
    }

    @Override
    public Object call() {
        Exception error = null;
        OneTimeProductEntity entity = null;
        try {
            // Errors are kept, not thrown, so the local record is written either way.
            entity = sync.fetchOneTimeProduct(purchase);
        } catch (Exception e) {
            error = e;
        }
        var productDao = BillingProductManager.inAppDao(sync.outer());
        var product = productDao.findByToken(purchase.purchaseToken);
        // A new row takes its ids and type from the purchase; an existing row keeps its creation
        // time and retry count.
        if (product == null) {
            product = new OneTimeProductEntity();
            product.createdAt = System.currentTimeMillis();
            product.verifiedMillis = System.currentTimeMillis();
            product.productId = purchase.productId;
            product.purchaseToken = purchase.purchaseToken;
            product.productType = "inapp";
            product.orderId = purchase.orderId;
            if (details != null) {
                // Details that fail to serialize are left out rather than failing the record.
                try {
                    product.productDetails = details.toJson();
                } catch (JSONException ignored) {
                }
            }
        }
        // A null result with no exception also counts as a failure and takes the -3 path.
        if (error != null || entity == null) {
            // As for subscriptions: a denial (reason 2) is -2, other failures -3, and -1 after the sixth.
            if (error instanceof PurchaseException && ErrorMatcher.matches(2, ((PurchaseException) error).reason)) {
                // A denial leaves failureRetryCount untouched.
                product.status = -2;
            } else {
                product.status = -3;
                product.failureRetryCount++;
                if (product.failureRetryCount > 5) {
                    product.status = -1;
                }
            }
        } else {
            // Null fields from the server fall back to 0 or false.
            product.purchaseId = entity.purchaseId;
            product.updatedAt = entity.updatedAt != null ? entity.updatedAt : 0L;
            product.purchaseState = entity.purchaseState;
            product.itemGranted = entity.itemGranted != null ? entity.itemGranted : false;
            product.finalized = entity.finalized != null ? entity.finalized : false;
            // The status follows the purchase state as in OneTimeProductSync.updateOneTimeProducts.
            int state = product.getPurchaseState();
            // States outside 0 to 2 leave status as it was, such as a failure code from an earlier
            // attempt.
            if (state >= 0 && state <= 2) {
                product.status = state;
            }
        }
        // The insert runs in every branch, so the row exists after any call.
        productDao.insert(product);
        return new Pair<>(product, error);
    }
}
