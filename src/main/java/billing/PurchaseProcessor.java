/*
 * Splits a batch of Play purchases into subscriptions and one-time products by product type;
 * purchases of any other type are ignored. Subscriptions unknown locally count as new, and when
 * none are new the stored subscriptions are refreshed between database calls. One-time purchases
 * are matched against stored rows, unfinished ones are queued for completion, and the one-time
 * sync runs. Finally, listeners receive all new purchases of both kinds in a single
 * onPurchasesLoaded call.
 */
package billing;

import com.android.billingclient.api.Purchase;

import app.async.TaskExecutors;
import app.tasks.JobRunnable;
import util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts purchases by type, checks them against the local records and notifies the listeners of new ones.
 */
public final class PurchaseProcessor implements Runnable {

    public final BillingProductManager handle;
    public final List<Purchase> purchases;
    public final boolean autoAcknowledge;

    public PurchaseProcessor(BillingProductManager handle, List<Purchase> purchases, boolean autoAcknowledge) {
        this.handle = handle;
        this.purchases = purchases;
        this.autoAcknowledge = autoAcknowledge;
    }

    @Override
    public void run() {
        var mgr = handle;
        var subPurchases = new ArrayList<Purchase>();
        var iapPurchases = new ArrayList<Purchase>();
        if (AppUtils.isNotEmpty(purchases)) {
            for (var purchase : purchases) {
                String type = AppUtils.getProductType(purchase);
                if ("subs".equals(type)) {
                    subPurchases.add(purchase);
                } else if ("inapp".equals(type)) {
                    iapPurchases.add(purchase);
                }
            }
        }
        var newPurchases = new ArrayList<Purchase>();
        // check subscriptions
        if (subPurchases.size() > 0) {
            var sync = mgr.subscriptionSync;
            var subscriptionDao = mgr.database.subscriptionDao();
            if (AppUtils.isNullOrEmpty(subPurchases)) {
                if (autoAcknowledge) {
                    subscriptionDao.resetStatus();
                }
            }

            if (AppUtils.isNotEmpty(subPurchases)) {
                for (var purchase : subPurchases) {
                    // Only tokens that hasToken rejects are examined further; a row found for such
                    // a token with status 1 is skipped, anything else counts as new.
                    if (!subscriptionDao.hasToken(purchase.getPurchaseToken())) {
                        var existing = subscriptionDao.findByToken(purchase.getPurchaseToken());
                        if (AppUtils.isNotNull(existing) && existing.status == 1) {
                            continue;
                        }
                        newPurchases.add(purchase);
                    }
                }
            }
            // nothing new: sync the local subscriptions in a transaction
            if (newPurchases.size() <= 0) {
                var database = mgr.database;
                database.c();
                try {
                    BillingProductManager.SubscriptionSync.syncSubscriptions(sync);
                    database.p();
                } finally {
                    // The call to l sits in finally, so it runs even when syncSubscriptions or p
                    // throws.
                    database.l();
                }
            }
        }

        if (iapPurchases.size() > 0) {
            var sync = mgr.oneTimeSync;
            var productDao = BillingProductManager.inAppDao(mgr);
            if (AppUtils.isNullOrEmpty(iapPurchases)) {
                if (autoAcknowledge) {
                    productDao.resetStatus();
                }
            }

            if (AppUtils.isNotEmpty(iapPurchases)) {
                var purchasesNeedToComplete = new ArrayList<Purchase>();
                for (var purchase : iapPurchases) {
                    var existing = productDao.findByToken(purchase.getPurchaseToken());
                    if (existing != null) {
                        // a record without sku that is not in a final state is treated as new
                        boolean unverified = existing.purchaseId == null
                            && existing.status != -1 && existing.status != -2 && existing.status != 1;
                        if (!unverified) {
                            // A null finalized counts as not finalized.
                            Boolean consumed = existing.finalized;
                            if (consumed == null) {
                                consumed = Boolean.FALSE;
                            }
                            // A matched row that is not finalized and whose status is not -1, -2
                            // or 1 is queued; every matched row reaching here is left out of
                            // newPurchases. Example: a row with a purchaseId, status 0 and
                            // finalized false is queued, not reported.
                            if (!consumed && existing.status != -1
                                && existing.status != -2 && existing.status != 1) {
                                purchasesNeedToComplete.add(purchase);
                            }
                            continue;
                        }
                    }
                    newPurchases.add(purchase);
                }
                if (purchasesNeedToComplete.size() > 0) {
                    // Queued purchases are handed to a JobRunnable of kind 9 on the shared thread
                    // pool instead of being processed on this thread.
                    TaskExecutors.threadPool.execute(new JobRunnable(sync, 9, purchasesNeedToComplete));
                }
            }
            // Runs whenever at least one one-time purchase arrived, however many of them were new.
            sync.synchronize();
        }

        if (newPurchases.size() > 0) {
            // The list holds new subscriptions first, then new one-time purchases.
            mgr.notifyListeners(listener -> ((BillingProductManager.SyncListener) listener).onPurchasesLoaded(newPurchases));
        }
    }
}
