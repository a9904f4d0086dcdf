/*
 * Applies a loaded subscription on the account screen.
 */
package app.client.main.ui;

import app.client.main.data.billing.SubscriptionInfo;
import app.vpn.client.core.prefs.AccountManager;

import com.lanlalin.netgood.activities.AccountActivity;

import io.reactivex.functions.Consumer;

/** Shows the verified subscription; the account is premium while it is active. */
public final class AccountResultConsumer implements Consumer<SubscriptionInfo> {
    public final AccountActivity activity;

    public AccountResultConsumer(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(SubscriptionInfo subscription) {
        // Premium is updated before the screen, so anything the screen reads from AccountManager
        // already matches the subscription.
        AccountManager.getInstance().setPremium(subscription.isActive());
        activity.updateSubscription(subscription);
    }
}
