package app.client.main.ui;

import app.client.main.data.billing.SubscriptionInfo;

import com.android.billingclient.api.Purchase;
import com.lanlalin.netgood.activities.AccountActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Loads the account's subscription in the background: the store's purchases that the billing
 * client holds, verified by the app's server. Without one it fails with AccountException.
 */
public final class AccountSource implements Callable<SubscriptionInfo> {
    public final AccountActivity activity;

    public AccountSource(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public SubscriptionInfo call() throws Exception {
        Map<String, Purchase> purchases = activity.billingLifecycle.purchases;
        List<Purchase> list = purchases == null ? new ArrayList<>() : new ArrayList<>(purchases.values());
        SubscriptionInfo subscription = activity.billingHelper.verifySubscription(list);
        if (subscription == null) {
            throw new AccountActivity.AccountException();
        }
        return subscription;
    }
}
