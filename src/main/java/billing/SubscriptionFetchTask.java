/*
 * Verifies one subscription purchase with the server and writes the outcome into the local row for
 * its token, returning the row together with any error. Every exception from fetchSubscription is
 * caught, so failure reaches the caller only as the Pair's second half and the row's status. On
 * failure, a PurchaseException whose reason ErrorMatcher matches against 2 yields status -2. Other
 * failures yield -3 and count a retry, until more than 5 retries give -1. On success, server
 * fields are copied and the status becomes 0, 2 or 1.
 */
package billing;

import android.util.Pair;

import com.lanlalin.netgood.providers.billing.exception.PurchaseException;

import java.util.concurrent.Callable;

import org.json.JSONException;

import entity.SubscriptionEntity;
import errors.ErrorMatcher;
import app.billing.ProductDetails;
import app.billing.PurchaseInfo;
import app.billing.PurchaseRecord;
import util.AppUtils;

public final class SubscriptionFetchTask implements Callable {
    public final BillingProductManager.SubscriptionSync subscriptionSync;
    public final PurchaseInfo purchase;
    public final ProductDetails purchaseDetails;

    public SubscriptionFetchTask(BillingProductManager.SubscriptionSync subscriptionSync, PurchaseInfo purchase, ProductDetails purchaseDetails) {
        this.subscriptionSync = subscriptionSync;
        this.purchase = purchase;
        this.purchaseDetails = purchaseDetails;
    }

    @Override
    public Object call() {
        PurchaseRecord record;
        var purchase = this.purchase;
        var sync = subscriptionSync;
        Exception error;
        SubscriptionEntity entity = null;
        try {
            entity = sync.fetchSubscription(purchase);
            error = null;
        } catch (Exception e) {
            error = e;
        }
        var subscriptionDao = sync.outer().database.subscriptionDao();
        var subscription = subscriptionDao.findByToken(purchase.purchaseToken);
        // A new record is created only for an unknown token; an existing one keeps its createdAt
        // and failureRetryCount.
        if (subscription == null) {
            subscription = new SubscriptionEntity();
            subscription.createdAt = System.currentTimeMillis();
            // verifiedMillis is set here only for a new row; later refreshes happen in
            // syncSubscriptions.
            subscription.verifiedMillis = System.currentTimeMillis();
            subscription.failureRetryCount = 0;
            subscription.productId = purchase.productId;
            subscription.purchaseToken = purchase.purchaseToken;
            subscription.productType = "subs";
            subscription.orderId = purchase.orderId;
            var details = purchaseDetails;
            if (AppUtils.isNotNull(details)) {
                String json = null;
                // A details object that fails to serialize leaves productDetails null.
                try {
                    json = details.toJson();
                } catch (JSONException ignored) {
                }
                subscription.productDetails = json;
            }
        }
        if (AppUtils.isNotNull(error) || entity == null) {
            if (error instanceof PurchaseException && ErrorMatcher.matches(2, ((PurchaseException) error).reason)) {
                subscription.status = -2;
            } else {
                subscription.status = -3;
                // Example: a row at failureRetryCount 5 reaches 6 and ends at -1, while counts 1
                // to 5 stay at -3. Status -2 leaves the count untouched.
                subscription.failureRetryCount++;
                if (subscription.failureRetryCount > 5) {
                    subscription.status = -1;
                }
            }
            subscriptionDao.insert(subscription);
        } else {
            // subscriptionId is filled only on success, so a new row that failed verification
            // keeps it null.
            subscription.subscriptionId = entity.subscriptionId;
            subscription.updatedAt = entity.updatedAt != null ? entity.updatedAt : 0L;
            subscription.expiryTimeMillis = entity.expiryTimeMillis;
            subscription.startTimeMillis = entity.startTimeMillis;
            subscription.freeTrial = entity.freeTrial;
            subscription.gracePeriod = entity.gracePeriod;
            subscription.acknowledged = entity.acknowledged != null ? entity.acknowledged : false;
            subscription.autoRenewing = entity.isAutoRenewing();
            subscription.accountHold = entity.accountHold;
            subscription.entitlementActive = entity.isActive();

            // Active, on hold or renewing all map to state 0.
            if (subscription.isActive() || subscription.isOnHold() || subscription.isAutoRenewing()) {
                subscription.status = 0;
            } else {
                // record created less than 3 days ago
                if ((System.currentTimeMillis() - subscription.createdAt) < 259200000L) {
                    subscription.status = 2;
                } else {
                    subscription.status = 1;
                }
            }
            subscriptionDao.insert(subscription);
        }
        record = subscription;
        // Both branches have stored the row before it is returned, and error is null only after a
        // successful fetch.
        return new Pair<>(record, error);
    }
}
