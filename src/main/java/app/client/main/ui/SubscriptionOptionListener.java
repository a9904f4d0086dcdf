/*
 * Opens the store's subscription management page for the user.
 */
package app.client.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanlalin.netgood.activities.AccountActivity;

/** Opens the store's page of the user's subscriptions, at the subscription shown. */
public final class SubscriptionOptionListener implements View.OnClickListener {
    public final AccountActivity activity;

    public SubscriptionOptionListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no SKU shown, the general subscriptions page opens. Otherwise the same page is
        // opened with the SKU and this app's package as query parameters, so it lands on that
        // subscription.
        String url = activity.skuId == null ? "https://play.google.com/store/account/subscriptions"
                : "https://play.google.com/store/account/subscriptions?sku=" + activity.skuId + "&package=" + activity.getPackageName();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
