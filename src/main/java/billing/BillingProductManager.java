/*
 * Keeps local subscription and one-time product rows aligned with server data through two inner
 * runners that share the enclosing manager's api, account provider and database. Each runner
 * verifies a single purchase (fetchSubscription, fetchOneTimeProduct) and also batch-fetches
 * updates for rows still open locally. It copies server fields onto the row with the same purchase
 * token and stores that row again through the DAO. pendingProducts is filled by
 * ProductQueryListener. Registered SyncListeners are called back from PurchaseProcessor and
 * ProductQueryListener.
 */
package billing;

import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import com.android.billingclient.api.Purchase;
import com.lanlalin.netgood.modules.network.NetworkException;
import com.lanlalin.netgood.providers.AppDatabase;
import com.lanlalin.netgood.providers.billing.exception.PurchaseException;

import settings.SettingsStore;
import app.auth.VpnApi;
import observers.ListenerSet;
import app.billing.db.ProductDao;
import entities.OneTimeProductEntity;
import entity.SubscriptionEntity;
import app.billing.ProductDetails;
import app.billing.PurchaseInfo;
import app.billing.PurchaseRecord;
import common.ListResponse;
import dagger.Lazy;
import scheduling.Scheduler;
import transactions.SyncCallable;
import util.AppUtils;

import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;
import javax.inject.Provider;

/**
 * Keeps the local subscription and one-time product records in sync with the server.
 */
public final class BillingProductManager extends ListenerSet<BillingProductManager.SyncListener> {

    public final VpnApi billingApi;
    public final Provider<SettingsStore> accountProvider;
    public final AppDatabase database;
    public final Lazy<PlayBillingProvider> cacheProvider;
    public final SubscriptionSync subscriptionSync;
    public final OneTimeProductSync oneTimeSync;
    /**
     * Product details keyed by the hashCode of each product's field c, as put by
     * ProductQueryListener.
     */
    public final SparseArray<f2.f_2> pendingProducts;

    public BillingProductManager(VpnApi billingApi, Provider<SettingsStore> accountProvider, AppDatabase database,
                                 Lazy<PlayBillingProvider> cacheProvider) {
        this.billingApi = billingApi;
        this.accountProvider = accountProvider;
        this.database = database;
        this.cacheProvider = cacheProvider;
        this.subscriptionSync = new SubscriptionSync();
        this.oneTimeSync = new OneTimeProductSync();
        this.pendingProducts = new SparseArray<>();
    }

    /**
     * Static accessor that lets the inner runners and PurchaseProcessor reach the one-time product
     * DAO of a given manager.
     */
    public static ProductDao inAppDao(BillingProductManager handle) {
        return handle.database.productDao();
    }

    /**
     * onPurchasesLoaded receives purchases that PurchaseProcessor found unknown locally;
     * onStateChanged fires after ProductQueryListener stores a non-empty batch of product details.
     */
    public interface SyncListener {
        void onPurchasesLoaded(List<Purchase> purchases);
        void onStateChanged();
    }

    /**
     * Implementations return the stored record paired with an exception instead of throwing, so
     * callers must inspect the second half to detect failure.
     */
    public interface SyncRunner {
        Pair<PurchaseRecord, Exception> execute(PurchaseInfo info, ProductDetails details);
    }

    public final class SubscriptionSync implements SyncRunner {

        /**
         * Static so PurchaseProcessor can call it between its database calls. Any exception from
         * the fetch, including the RuntimeException for a bad response, ends the sync silently
         * with nothing written. A null result (no pending rows) only logs "no updates".
         */
        public static void syncSubscriptions(BillingProductManager.SubscriptionSync sync) {
            var subscriptionDao = sync.outer().database.subscriptionDao();
            List<SubscriptionEntity> products;
            try {
                products = sync.fetchSubscriptions(subscriptionDao.findPending());
            } catch (Exception e) {
                return;
            }

            if (AppUtils.isNullOrEmpty(products)) {
                Log.w("Billing_SubscriptionManager", "no updates");
            } else {
                for (var sub : products) {
                    // Server items without a local row of the same token are dropped, so this pass
                    // never creates rows.
                    var existing = subscriptionDao.findByToken(sub.purchaseToken);
                    if (existing == null) {
                        // not found existing so skip
                        continue;
                    }
                    // Null updatedAt and acknowledged from the server become 0 and false instead
                    // of null.
                    existing.updatedAt = sub.updatedAt != null ? sub.updatedAt : 0L;
                    existing.expiryTimeMillis = sub.expiryTimeMillis;
                    existing.startTimeMillis = sub.startTimeMillis;
                    existing.freeTrial = sub.freeTrial;
                    existing.gracePeriod = sub.gracePeriod;
                    existing.acknowledged = sub.acknowledged != null ? sub.acknowledged : false;
                    existing.autoRenewing = sub.isAutoRenewing();
                    existing.accountHold = sub.accountHold;
                    existing.entitlementActive = sub.isActive();
                    // verifiedMillis records the time of this pass, not a server value.
                    existing.verifiedMillis = System.currentTimeMillis();
                    // Status is derived from the updated row: 0 when active, else 1 when in grace
                    // period, else 2. For example, an inactive row whose isInGracePeriod is true
                    // ends with status 1.
                    if (existing.isActive()) {
                        existing.status = 0;
                    } else if (existing.isInGracePeriod()) {
                        existing.status = 1;
                    } else {
                        existing.status = 2;
                    }
                    subscriptionDao.insert(existing);
                }
            }
        }

        @Override
        public Pair<PurchaseRecord, Exception> execute(PurchaseInfo info, ProductDetails details) {
            // Wraps the purchase and its details in a SubscriptionFetchTask, whose call builds the
            // record and error Pair, and passes it to database.o; the result is cast unchecked.
            return (Pair<PurchaseRecord, Exception>) database.o(new SubscriptionFetchTask(this, info, details));
        }

        /**
         * Joins the subscriptionId of each row with commas into one query, so ids x and y are sent
         * as "x,y". Null or empty input returns null without calling the api. A failed response
         * check or a null body throws RuntimeException, so callers must handle both null and an
         * exception.
         */
        public List<SubscriptionEntity> fetchSubscriptions(List<SubscriptionEntity> records) throws java.io.IOException {
            if (AppUtils.isNullOrEmpty(records)) {
                Log.w("Billing_SubscriptionManager", "No local subs to sync");
                return null;
            }
            var skuJoiner = new StringJoiner(",");
            for (var sub : records) {
                skuJoiner.add(sub.subscriptionId);
            }
            var skus = skuJoiner.toString();
            var resp = billingApi.getSubscriptions(skus).g();
            if (resp.a() && AppUtils.isNotNull(resp.b)) {
                return ((ListResponse) resp.b).items;
            } else {
                throw new RuntimeException("fetch subs unexpected response or error");
            }
        }

        /**
         * Builds the request from the current account settings and the purchase. A
         * NetworkException with code 4900 becomes PurchaseException reason 2 carrying its args,
         * and any other exception becomes reason 4. A NetworkException with another code, or a
         * response that fails the check or has a null body, falls through to reason 5.
         */
        public SubscriptionEntity fetchSubscription(PurchaseInfo info) throws PurchaseException {
            var subscriptionMgr = BillingProductManager.this;
            var request = AppUtils.createRequest(subscriptionMgr.accountProvider.get(), info);
            try {
                var resp = subscriptionMgr.billingApi.verifySubscription(request).g();
                if (resp.a() && AppUtils.isNotNull(resp.b)) {
                    return (SubscriptionEntity) resp.b;
                }
            } catch (NetworkException e) {
                if (e.code == 4900) {
                    var error = new PurchaseException(2, e.args);
                    error.initCause(e);
                    throw error;
                }
            } catch (Exception e) {
                var error = new PurchaseException(4);
                error.initCause(e);
                throw error;
            }
            throw new PurchaseException(5);
        }

        /**
         * Gives the static syncSubscriptions and SubscriptionFetchTask access to the enclosing
         * manager.
         */
        public BillingProductManager outer() {
            return BillingProductManager.this;
        }
    }

    /**
     * The one-time product counterpart of SubscriptionSync, also schedulable as a Scheduler.Job
     * whose execute simply runs synchronize.
     */
    public final class OneTimeProductSync implements SyncRunner, Scheduler.Job {

        /** The enclosing manager, as for SubscriptionSync. */
        public BillingProductManager outer() {
            return BillingProductManager.this;
        }

        @Override
        public Pair<PurchaseRecord, Exception> execute(PurchaseInfo info, ProductDetails details) {

            // Mirrors SubscriptionSync.execute, but hands database.o a SyncCallable of kind 1
            // instead.
            return (Pair<PurchaseRecord, Exception>) database.o(new SyncCallable(this, info, details, 1));
        }

        /**
         * Copies server state onto local rows found by purchase token and stores them; null or
         * empty input returns at once and unmatched tokens are skipped.
         */
        public void updateOneTimeProducts(List<OneTimeProductEntity> products) {
            if (AppUtils.isNullOrEmpty(products)) {
                return;
            }

            for (var product : products) {
                var manager = BillingProductManager.this;
                var productRecord = inAppDao(manager).findByToken(product.purchaseToken);
                if (productRecord == null) {
                    // not found existing so skip
                    continue;
                }
                // Null updatedAt, itemGranted and finalized from the server fall back to 0, false
                // and false.
                productRecord.updatedAt = product.updatedAt != null ? product.updatedAt : 0L;
                productRecord.purchaseState = product.getPurchaseState();
                productRecord.itemGranted = product.itemGranted != null ? product.itemGranted : false;
                productRecord.finalized = product.finalized != null ? product.finalized : false;
                // Purchase states 0, 1 and 2 map to the same status; any other state leaves the
                // stored status as it was.
                switch (productRecord.getPurchaseState()) {
                    case 0:
                        productRecord.status = 0;
                        break;
                    case 1:
                        productRecord.status = 1;
                        break;
                    case 2:
                        productRecord.status = 2;
                        break;
                }
                manager.database.productDao().insert(productRecord);
            }
        }

        /**
         * Same contract as fetchSubscriptions: null for empty input, RuntimeException for a bad
         * response. The values are joined unchanged and sent to getIapUpdates.
         */
        public List<OneTimeProductEntity> fetchOneTimeProducts(List<String> tokens) throws java.io.IOException {
            if (AppUtils.isNullOrEmpty(tokens)) {
                Log.w("Billing_OneTimeProductManager", "No local products to sync");
                return null;
            }
            var tokenStringJoiner = new StringJoiner(",");
            for (var token : tokens) {
                tokenStringJoiner.add(token);
            }
            var tokenString = tokenStringJoiner.toString();
            var resp = billingApi.getIapUpdates(tokenString).g();
            if (resp.a() && AppUtils.isNotNull(resp.b)) {
                return ((ListResponse) resp.b).items;
            } else {
                throw new RuntimeException("fetch one-time-product unexpected response or error");
            }
        }

        /** The sync job that h_2 kind 10 runs (a NOTIFY_SYNC_IAP push message). */
        @Override
        public void execute() {
            synchronize();
        }

        /**
         * Fetches updates for every unfinalized local row and applies them. It returns quietly
         * when there are no such rows or when the fetch throws.
         */
        public void synchronize() {
            var products = inAppDao(BillingProductManager.this).findUnfinalized();
            if (AppUtils.isNullOrEmpty(products)) {
                return;
            }

            // fetch updates for all unfinalized products by sku
            var purchases = (List<String>) products.stream()
                    .map(new MappingFunction(0))
                    .collect(Collectors.toList());
            // The list holds each row's purchaseId from MappingFunction kind 0; a null purchaseId
            // is joined as the text null.
            List<OneTimeProductEntity> fetched;
            try {
                fetched = fetchOneTimeProducts(purchases);
            } catch (Exception e) {
                return;
            }

            if (AppUtils.isNullOrEmpty(fetched)) {
                Log.w("Billing_OneTimeProductManager", "(synchronize) no updates");
            } else {
                updateOneTimeProducts(fetched);
            }
        }

        /**
         * Same failure mapping as fetchSubscription (4900 to reason 2, other exceptions to 4,
         * otherwise 5), using verifyIap.
         */
        public OneTimeProductEntity fetchOneTimeProduct(PurchaseInfo info) throws PurchaseException {
            var manager = BillingProductManager.this;
            var request = AppUtils.createRequest(manager.accountProvider.get(), info);
            try {
                var resp = manager.billingApi.verifyIap(request).g();
                if (resp.a() && AppUtils.isNotNull(resp.b)) {
                    return (OneTimeProductEntity) resp.b;
                }
            } catch (NetworkException e) {
                if (e.code == 4900) {
                    var error = new PurchaseException(2, e.args);
                    error.initCause(e);
                    throw error;
                }
            } catch (Exception e) {
                var error = new PurchaseException(4);
                error.initCause(e);
                throw error;
            }
            throw new PurchaseException(5);
        }
    }
}
