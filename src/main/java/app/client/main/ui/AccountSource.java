/*
 * Produces the account's subscription for a background load. The purchases are read from the
 * activity's billing lifecycle, verification goes through its BillingHelper, and each outcome
 * becomes a result or a typed failure for the consumers.
 */
package app.client.main.ui;

import app.client.main.data.billing.SubscriptionInfo;

import com.android.billingclient.api.Purchase;
import com.lanlalin.netgood.activities.AccountActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Loads the account's subscription in the background: the store's purchases that the billing
 * client holds, verified by the app's server. Without one it fails with AccountException; before
 * the billing client holds any purchases the server is not asked, and it fails with
 * IllegalStateException, which leaves the account's plan as it is.
 */
public final class AccountSource implements Callable<SubscriptionInfo> {
    public final AccountActivity activity;

    public AccountSource(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public SubscriptionInfo call() throws Exception {
        // Null means the billing client has not reported purchases yet. An empty map still reaches
        // the server check, which then fails with AccountException.
        Map<String, Purchase> purchases = activity.billingLifecycle.purchases;
        if (purchases == null) {
            throw new IllegalStateException("The billing client holds no purchases yet");
        }
        // The values are copied into a list before the blocking verification calls. Because this
        // blocks, call() must run off the main thread.
        SubscriptionInfo subscription = activity.billingHelper.verifySubscription(new ArrayList<>(purchases.values()));
        if (subscription == null) {
            throw new AccountActivity.AccountException();
        }
        return subscription;
    }
}
