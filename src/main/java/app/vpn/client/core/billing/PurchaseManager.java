/*
 * A single instance per process, built lazily from the application's Hilt singleton component and
 * used through QueryPurchasesCallable and RestorePurchasesCallable. restore hands the purchases to
 * BillingHelper, while isSubscribed asks the server directly and judges each answer with
 * SubscriptionInfo. Both block on the network and let its exceptions reach the caller.
 */
package app.vpn.client.core.billing;

import android.content.Context;

import app.auth.VpnApi;
import app.client.main.core.billing.BillingHelper;
import app.client.main.data.billing.SubscriptionInfo;
import app.di.SingletonComponentImpl;

import com.android.billingclient.api.Purchase;

import common.ListResponse;

import dagger.hilt.internal.GeneratedComponentManager;

import entity.SubscriptionEntity;

import java.util.Collection;

/**
 * The main screen's link to the app's server for the store's purchases: the server verifies a
 * purchase and keeps it for the user (the same verification as the account screen's), and says
 * which subscriptions of the user it holds.
 */
public final class PurchaseManager {
    public static volatile PurchaseManager instance;

    public final VpnApi api;
    public final BillingHelper verifier;

    public PurchaseManager(VpnApi api, BillingHelper verifier) {
        this.api = api;
        this.verifier = verifier;
    }

    /** Built on the application's own API client and account. */
    public static PurchaseManager getInstance(Context context) {
        // Double-checked locking on the volatile field: only the first call builds the instance,
        // so only its context is ever used. The application object must implement
        // GeneratedComponentManager and give out a SingletonComponentImpl, or the casts throw.
        if (instance == null) {
            synchronized (PurchaseManager.class) {
                if (instance == null) {
                    SingletonComponentImpl component = (SingletonComponentImpl)
                            ((GeneratedComponentManager<?>) context.getApplicationContext()).generatedComponent();
                    VpnApi api = component.vpnApiProvider.get();
                    instance = new PurchaseManager(api, new BillingHelper(api, component.settingsStoreProvider.get()));
                }
            }
        }
        return instance;
    }

    /** Whether the server verifies one of the purchases (it keeps what it verifies). Blocks. */
    public boolean restore(Collection<Purchase> purchases) throws Exception {
        // Any non-null answer from verifySubscription counts as verified; null means none was.
        return verifier.verifySubscription(purchases) != null;
    }

    /** Whether the server holds an active subscription of the user's to one of the products. Blocks. */
    public boolean isSubscribed(Collection<String> productIds) throws Exception {
        // An empty set answers false without asking the server.
        if (productIds.isEmpty()) {
            return false;
        }
        // The ids go as one comma-joined string, e.g. ["a", "b"] becomes "a,b".
        eb.y<ListResponse<SubscriptionEntity>> response = api.getSubscriptions(String.join(",", productIds)).g();
        // A response that fails any of these checks counts as not subscribed; the first active
        // subscription found ends the search.
        if (response.a() && response.b != null && response.b.items != null) {
            for (SubscriptionEntity subscription : response.b.items) {
                if (new SubscriptionInfo(subscription).isActive()) {
                    return true;
                }
            }
        }
        return false;
    }
}
