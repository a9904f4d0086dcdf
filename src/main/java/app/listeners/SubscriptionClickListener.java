/*
 * Click handler for the store screen and the premium sheet, with kind choosing the action. Kind 0
 * starts a purchase of the given product on a StoreActivity unless one is already in progress. Any
 * other kind opens the Google Play subscription management page for the sheet's current
 * subscription, or shows a toast when there is none. target and data are cast on click, so they
 * must match the kind.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.billing.ProductDetails;
import app.billing.PurchaseRecord;
import util.AppUtils;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.StoreActivity;
import com.lanlalin.netgood.ui.components.layout.PremiumSheetView;

import java.util.Locale;
import java.util.Objects;

public final class SubscriptionClickListener implements View.OnClickListener {
    /**
     * 0 selects the purchase branch, and every other value selects the subscription management
     * branch.
     */
    public final int kind;
    public final KeyEvent.Callback target;
    public final Object data;

    public SubscriptionClickListener(final KeyEvent.Callback target,
                                     final Object data,
                                     final int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onClick(final View v) {
        switch (kind) {
        case 0:
            StoreActivity storeActivity;
            ProductDetails productDetails;
            storeActivity = (StoreActivity) target;
            productDetails = (ProductDetails) data;
            if (!storeActivity.purchasing) {
                storeActivity.startPurchase(productDetails);
            }
            break;
        default:
            PremiumSheetView premiumSheetView;
            PremiumSheetView.ManageClickListener sheetListener;
            premiumSheetView = (PremiumSheetView) target;
            sheetListener = (PremiumSheetView.ManageClickListener) data;
            PurchaseRecord record = premiumSheetView.subscription;
            // The sheet listener must be a PremiumSheetResultListener; its activity supplies the
            // context for starting intents and showing toasts.
            PremiumSheetResultListener resultListener = (PremiumSheetResultListener) sheetListener;
            Context context = resultListener.activity;
            // A null subscription means there is nothing to manage, so a long toast says the
            // action is not allowed.
            if (record != null) {
                String sku = record.getProductId();
                // A null product id throws here, before the empty check runs.
                Objects.requireNonNull(sku);
                // An empty id opens the general subscriptions page with no product filter.
                if (AppUtils.isNullOrEmpty(sku)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                    context.startActivity(intent);
                } else {
                    // Locale.ROOT keeps the formatting independent of the device locale. The
                    // product id and this app's package name fill the sku and package query
                    // parameters.
                    String url = String.format(Locale.ROOT,
                            "https://play.google.com/store/account/subscriptions?sku=%s&package=%s", sku,
                            context.getPackageName());
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                }
            } else {
                Toast.makeText(context, R.string.toast_action_not_allowed, Toast.LENGTH_LONG).show();
            }
            break;
        }
    }
}
