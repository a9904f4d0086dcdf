/*
 * Routes a view click to one of three actions picked by an integer kind fixed at construction,
 * with target and data cast to the types that kind expects. Kind 0 starts a store purchase, kind 1
 * forwards a purchase retry to the adapter's listener, and every other kind emits a purchase
 * record from a manage dialog and then closes it. If kind does not match the runtime types of
 * target and data, onClick fails with ClassCastException; construction itself does not check.
 */
package app.listeners;

import android.view.View;

import app.billing.ProductDetails;
import app.billing.PurchaseRecord;
import app.callbacks.MultiCallback;
import v7.SingleEvent;
import com.lanlalin.netgood.ui.activities.StoreActivity;
import com.lanlalin.netgood.ui.components.purchase.PurchaseAdapter;
import com.lanlalin.netgood.ui.components.purchase.PurchasedItemView;
import ui.dialog.PurchaseManageDialog;

import java.util.Optional;

/**
 * Click listener whose action is chosen by kind.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 and 1 are named cases, and any other value takes the dialog
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Object data;

    public ClickDispatcher(final Object target, final int kind, final Object data) {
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
            // A click while the activity's purchasing flag is true is ignored.
            if (!storeActivity.purchasing) {
                storeActivity.startPurchase(productDetails);
            }
            break;
        case 1:
            PurchasedItemView purchasedItemView;
            PurchasedItemView.RetryListener retryListener;
            purchasedItemView = (PurchasedItemView) target;
            retryListener = (PurchasedItemView.RetryListener) data;
            // Acts only when the retry button is enabled.
            if (purchasedItemView.retryVisible) {
                // The record is read from the view at click time, so it is whatever purchase the
                // view holds when tapped.
                PurchaseRecord itemRecord = purchasedItemView.purchase;
                // The retry listener must be a MultiCallback whose target is a view holder. A null
                // adapter listener is skipped.
                Optional.ofNullable(
                    ((PurchaseAdapter.PurchaseViewHolder) ((MultiCallback) retryListener).target).adapter.listener)
                    .ifPresent(new MultiActionConsumer(2, itemRecord));
            }
            break;
        default:
            PurchaseManageDialog purchaseManageDialog;
            PurchaseRecord record;
            purchaseManageDialog = (PurchaseManageDialog) target;
            record = (PurchaseRecord) data;
            SingleEvent<PurchaseRecord> request = purchaseManageDialog.viewModel.purchaseRequest;
            // Emits only when a request source exists. The dialog is dismissed either way.
            if (request != null) {
                request.setValue(record);
            }
            purchaseManageDialog.dismiss();
            break;
        }
    }
}
