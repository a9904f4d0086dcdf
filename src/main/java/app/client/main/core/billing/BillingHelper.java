/*
 * Checks the store's purchases with the app's server. create() assembles the helper from the
 * application's dependency component. verifySubscription walks the purchases in order, sends one
 * blocking verification request for each, and stops at the first that comes back accepted with a
 * subscription.
 */
package app.client.main.core.billing;

import android.app.Application;

import app.auth.VpnApi;
import app.client.main.data.billing.SubscriptionInfo;
import app.di.SingletonComponentImpl;

import billing.PurchaseVerifyRequest;

import com.android.billingclient.api.Purchase;
import com.lanlalin.netgood.activities.AccountActivity;
import com.lanlalin.netgood.modules.network.NetworkException;

import dagger.hilt.internal.GeneratedComponentManager;

import entity.SubscriptionEntity;

import java.util.Collection;

import settings.SettingsStore;

import util.AppUtils;

/** The account screen's link to the app's server, which verifies the store's purchases. */
public final class BillingHelper {
    public final VpnApi api;
    public final SettingsStore account;

    public BillingHelper(VpnApi api, SettingsStore account) {
        this.api = api;
        this.account = account;
    }

    /** Built on the application's own API client and account. */
    public static BillingHelper create(AccountActivity activity) {
        Application application = activity.getApplication();
        // The application must be the generated component manager and its component must be
        // SingletonComponentImpl, or these casts throw.
        SingletonComponentImpl component = (SingletonComponentImpl) ((GeneratedComponentManager<?>) application).generatedComponent();
        return new BillingHelper(component.vpnApiProvider.get(), component.settingsStoreProvider.get());
    }

    /**
     * The first of the purchases that the server verifies as a subscription; null when it
     * verifies none (a purchase it refuses is skipped). Blocks: call it off the main thread.
     */
    public SubscriptionInfo verifySubscription(Collection<Purchase> purchases) throws Exception {
        for (Purchase purchase : purchases) {
            // Only the purchase's first SKU is sent, so a purchase holding several SKUs is
            // verified under that one.
            PurchaseVerifyRequest request = new PurchaseVerifyRequest(account.getDeviceId(), purchase.getSkus().get(0),
                    purchase.getPurchaseToken(), purchase.getOrderId(), AppUtils.receiptOf(purchase));
            try {
                // g() blocks until the call finishes, and the purchase counts only when
                // response.a() holds and its b field is present.
                eb.y<SubscriptionEntity> response = api.verifySubscription(request).g();
                if (response.a() && response.b != null) {
                    return new SubscriptionInfo(response.b);
                }
            } catch (NetworkException refused) {
                // Not verified: the next purchase may be.
            }
        }
        // An empty collection also ends here.
        return null;
    }
}
