package ui.dialog;

import android.view.View;

import app.billing.PurchaseRecord;

import v7.SingleEvent;
import util.AppUtils;

import java.util.Locale;

/**
 * Sends a subscription management URL through the dialog's message event, then dismisses the
 * dialog.
 */
public final class SubscriptionLinkClickListener implements View.OnClickListener {
    public final PurchaseManageDialog dialog;
    public final PurchaseRecord skuSource;

    public SubscriptionLinkClickListener(PurchaseManageDialog dialog, PurchaseRecord skuSource) {
        this.dialog = dialog;
        this.skuSource = skuSource;
    }

    @Override
    public final void onClick(View v) {
        PurchaseManageDialog dialog = this.dialog;

        String skuId = skuSource.getProductId();

        String url;
        // A null or empty product id gives the general subscriptions page. Otherwise the sku and
        // package are added as query parameters, and Locale.ROOT keeps the formatting independent
        // of the device locale.
        if (AppUtils.isNullOrEmpty(skuId)) {
            url = "https://play.google.com/store/account/subscriptions";
        } else {
            url = String.format(
                    Locale.ROOT,
                    "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                    skuId,
                    v.getContext().getPackageName()
            );
        }

        SingleEvent<String> event = dialog.viewModel.messageEvent;
        // When the event is null no message is sent, but the dialog is still dismissed.
        if (event != null) {
            event.setValue(url);
        }

        dialog.dismiss();
    }
}
