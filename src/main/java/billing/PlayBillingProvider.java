/*
 * Keeps one billing client connected and uses it to refresh product details and query subscription
 * and in-app purchases. connect() builds a new billingClient and registers connectionListener.
 * That listener's a clears the connecting flag and, on result code 0, refreshes details when
 * isCacheFresh is false; it queries purchases only while isVpnOff holds. A failed setup while
 * isVpnOff holds schedules ReconnectTask, whose execute calls connect() again. handlePurchases
 * hands code-0 results to a PurchaseProcessor on TaskExecutors.threadPool.
 */
package billing;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.async.ScheduledTask;
import app.async.TaskExecutors;
import app.vpn.OneShotFlag;
import app.firebase.bridge.TaskCallback;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayBillingProvider {

    private static final String TAG = "PlayBillingProvider";

    public final Context context;

    /**
     * When its loaded flag is set, isVpnOff is false, which blocks purchase queries after setup
     * and blocks any reconnect.
     */
    public final OneShotFlag vpnMonitor;
    /**
     * isCacheFresh requires three fixed keys to be present in this map.
     */
    public final SparseArray<f2.f_2> skuDetailsById;

    public final BillingProductManager purchaseHandler;
    /**
     * Set by a connect() that gets past the guard and cleared only in connectionListener.a, so any
     * overlapping connect() calls return early in the meantime.
     */
    public final AtomicBoolean connecting = new AtomicBoolean(false);
    public final ReconnectTask reconnectTask;
    /**
     * Replaced on every new connect attempt and read without the lock by isConnected and
     * getBillingClient; null until the first attempt.
     */
    @Nullable
    public volatile f2.b_2 billingClient;

    /**
     * Zero makes isCacheFresh false whatever the map holds.
     */
    public volatile long lastCacheTime = 0;
    public volatile long lastQueryTimeMillis = 0;

    public final BillingConnectionListener connectionListener = new BillingConnectionListener();

    public PlayBillingProvider(@NonNull Context ctx, @NonNull OneShotFlag vpnMonitor,
                               @NonNull BillingProductManager purchaseHandler) {
        context = ctx;
        this.vpnMonitor = vpnMonitor;
        this.purchaseHandler = purchaseHandler;
        this.skuDetailsById = new SparseArray<>();
        reconnectTask = new ReconnectTask();
    }

    /**
     * When already connected, the queries run directly; unlike connectionListener.a, this path
     * queries purchases whatever isVpnOff returns.
     */
    public final synchronized void connect() {
        if (isConnected()) {
            Log.w(TAG, "already connected, skip connect, trying to query");
            if (isCacheFresh()) {
                queryAllPurchases();
            } else if (isConnected()) {
                refreshPremiumProducts();
                queryAllPurchases();
            }
            return;
        }
        // Any pending retry is dropped, since this call starts the attempt itself.
        this.reconnectTask.cancel();
        // Only one attempt runs at a time: the flag stays true until the new client's setup result
        // reaches connectionListener.a.
        if (!connecting.compareAndSet(false, true)) {
            Log.w(TAG, "already trying to connect, skip current connect");
            return;
        }
        Log.w(TAG, "connecting to play-billing");
        Context context = this.context;
        TaskCallback purchasesListener = new TaskCallback(0, this);
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // A client of an earlier attempt ends its connection before it is replaced.
        if (this.billingClient != null) {
            this.billingClient.client.endConnection();
        }
        f2.b_2 billingClient = new f2.b_2(true, context, purchasesListener);
        billingClient.f(this.connectionListener);
        // Published only after f has been called with connectionListener.
        this.billingClient = billingClient;
    }

    /**
     * Reads the field once, so the null check and e() apply to the same client even if connect()
     * swaps it. An empty result makes queryProduct and queryAllPurchases do nothing.
     */
    public final Optional<f2.a_2> getBillingClient() {
        f2.b_2 client = billingClient;
        if (client != null && client.e()) {
            return Optional.of(client);
        }
        return Optional.empty();
    }

    public final void handlePurchases(@NonNull f2.e_2 result, @Nullable List<Purchase> purchases, boolean acknowledge) {
        // Only result code 0 is processed; a null purchase list is still handed to
        // PurchaseProcessor together with the acknowledge flag.
        if (result.a == 0) {
            if (purchases != null) {
                for (Purchase it : purchases) {
                    // Each purchase's getProducts() must hold at least one element, or get(0) throws before
                    // the task is queued.
                    Log.w(TAG, "purchase (" + it.getProducts().get(0) + ") new info updated");
                }
            }
            TaskExecutors.threadPool.execute(new PurchaseProcessor(purchaseHandler, purchases, acknowledge));
        }
    }

    public final boolean isConnected() {
        f2.b_2 client = billingClient;
        return client != null && client.e();
    }

    public final boolean isVpnOff() {
        return !vpnMonitor.loaded.get();
    }

    /**
     * Example: a lastCacheTime 30 minutes ago gives 1,800,000 ms, under 3,600,000, so the result
     * is true if all three keys exist. At 61 minutes the result is false, as it is whenever any
     * key is missing.
     */
    public final boolean isCacheFresh() {
        // cached product details are considered fresh for one hour
        if (lastCacheTime > 0 && System.currentTimeMillis() - lastCacheTime < 3600000L) {
            int index = skuDetailsById.indexOfKey(-2054448237);
            if (index >= 0) {
                int index2 = skuDetailsById.indexOfKey(12598206);
                if (index2 >= 0) {
                    int index3 = skuDetailsById.indexOfKey(-87083320);
                    if (index3 >= 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void refreshPremiumProducts() {
        boolean connected = this.isConnected();
        if (!connected) {
            return;
        }
        this.queryProduct("premium_vpn_1", "subs");
        this.queryProduct("unlimited_vpn_1", "subs");
        this.queryProduct("consumable_traffic_1", "inapp");
    }

    public final void queryProduct(final String prodID, final String type) {
        this.getBillingClient().ifPresent(new ProductQueryConsumer(this, prodID, type));
    }

    /**
     * Each ifPresent reads the client again, so if the client changes between them one query may
     * run and the other not.
     */
    public final void queryAllPurchases() {
        getBillingClient().ifPresent(new BillingFlowConsumer(this, 0, "subs"));
        getBillingClient().ifPresent(new BillingFlowConsumer(this, 0, "inapp"));
        this.lastQueryTimeMillis = System.currentTimeMillis();
    }

    private final class BillingConnectionListener extends f2.c_2 {
        @Override
        public void a(f2.e_2 billingResult) {
            // Cleared on every result, success or failure, so a later connect() can start a new
            // attempt.
            connecting.set(false);
            boolean successful = billingResult.a == 0;
            if (successful) {
                reconnectTask.cancel();
                // On success with the flag on, purchases are not queried; only stale product
                // details are refreshed.
                if (isVpnOff()) {
                    if (isCacheFresh()) {
                        queryAllPurchases();
                    } else if (isConnected()) {
                        refreshPremiumProducts();
                        queryAllPurchases();
                    }
                } else {
                    Log.w(TAG, "[!] skip querying purchase while vpn on");
                    if (!isCacheFresh()) {
                        refreshPremiumProducts();
                    }
                }
            } else if (isVpnOff()) {
                // A retry happens only on a non-zero code while isVpnOff holds; otherwise the
                // provider stays disconnected until connect() is called again.
                reconnectTask.schedule(5000L, false, true);
            }
        }
    }

    private final class ReconnectTask extends ScheduledTask {

        ReconnectTask() {
            super(TaskExecutors.scheduler, "reconnect-play-billing");
        }

        @NonNull
        @Override
        public Boolean execute() {
            // isVpnOff is checked again at run time, since the flag may have changed during the
            // delay.
            if (isVpnOff()) {
                Log.w(TAG, "reconnect to play-billing");
                connect();
            } else {
                Log.w(TAG, "skip reconnect due to vpn is on");
            }
            return false;
        }
    }
}
