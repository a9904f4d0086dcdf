/*
 * Click handler whose action is chosen by kind, with target and argument cast to match that kind.
 * Kind 0 stops a running VPN before reloading the store, kind 1 forwards a retry for a purchased
 * item, kind 2 selects a server row in a list adapter, and any other kind opens the subscription
 * management page from a purchase dialog. Each case reads and writes state owned by its target, so
 * target and argument must fit the kind or the casts fail on click.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FilterableAdapter;
import app.async.TaskExecutors;
import app.billing.PurchaseRecord;
import app.vpn.RunnableTask;
import app.vpn.ServerLoader;
import com.lanlalin.netgood.ui.activities.StoreActivity;
import com.lanlalin.netgood.ui.components.purchase.PurchaseAdapter;
import com.lanlalin.netgood.ui.components.purchase.PurchasedItemView;
import ui.dialog.PurchaseManageDialog;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;
import app.firebase.bridge.CallbackAdapter;
import v7.SingleEvent;
import selection.SelectionConsumer;
import servers.ServerEntry;
import util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Optional;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public final Object argument;

    public MultiActionClickListener(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                StoreActivity storeActivity = (StoreActivity) target;
                VpnViewModel vpnViewModel = (VpnViewModel) argument;
                // actionStarted lets only the first click act; later clicks return at once, and
                // nothing here sets the flag back to false.
                if (!storeActivity.actionStarted) {
                    storeActivity.actionStarted = true;
                    // When the VPN is up, the stop runs on the thread pool, the model's state
                    // becomes DOWN at once, and a task is posted on the root view to run after
                    // 5000 ms. Otherwise the store reloads right away.
                    if (vpnViewModel.isVpnUp()) {
                        ServerLoader vpnManager = vpnViewModel.vpnManager;
                        TaskExecutors.threadPool.execute(new RunnableTask(vpnManager, 0));
                        vpnViewModel.state = VpnViewModel.VpnState.DOWN;
                        // The field is set first and then pushed to liveState, so observers get
                        // the same DOWN value that the field holds.
                        vpnViewModel.liveState.setValue(vpnViewModel.state);
                        storeActivity.binding.root.postDelayed(new androidx.activity.h_2(14, storeActivity), 5000L);
                        return;
                    }
                    storeActivity.reloadStore();
                    return;
                }
                return;
            case 1:
                PurchasedItemView purchasedItemView = (PurchasedItemView) target;
                PurchasedItemView.PurchaseClickListener actionListener = (PurchasedItemView.PurchaseClickListener) argument;
                PurchaseRecord purchase = purchasedItemView.purchase;
                // actionListener is cast to CallbackAdapter to reach the view holder and its
                // adapter's listener. A null listener does nothing; otherwise MultiActionConsumer
                // kind 2 calls onPurchaseRetry with this item's purchase.
                Optional.ofNullable(((PurchaseAdapter.PurchaseViewHolder) ((CallbackAdapter) actionListener).target).adapter.listener)
                        .ifPresent(new MultiActionConsumer(2, purchase));
                return;
            case 2:
                FilterableAdapter.ViewHolder holder = (FilterableAdapter.ViewHolder) target;
                ServerEntry server = (ServerEntry) argument;
                // Rows that are not selectable ignore clicks.
                if (server.selectable) {
                    int position = holder.getAdapterPosition();
                    FilterableAdapter filterableAdapter = holder.adapter;
                    ArrayList items = filterableAdapter.items;
                    // No position (-1, a row being removed or rebound) and positions at or past
                    // the item count are ignored.
                    if (position != RecyclerView.NO_POSITION && position < items.size()) {
                        // Example: moving the selection from row 2 to row 5 stores row 5's id,
                        // refreshes row 2 and then row 5, and leaves selectedPosition at 5.
                        filterableAdapter.selectedId = ((ServerEntry) items.get(position)).id;
                        int previousPosition = filterableAdapter.selectedPosition;
                        // -1 means nothing was selected before, so there is no old row to
                        // refresh.
                        if (previousPosition != -1) {
                            filterableAdapter.notifyItemChanged(previousPosition);
                        }
                        filterableAdapter.selectedPosition = position;
                        filterableAdapter.notifyItemChanged(position);
                        // The listener is told through SelectionConsumer kind 2 only after both
                        // rows are refreshed; a null listener is skipped.
                        Optional.ofNullable(filterableAdapter.listener).ifPresent(new SelectionConsumer(2, filterableAdapter));
                        return;
                    }
                    return;
                }
                return;
            default:
                PurchaseManageDialog purchaseManageDialog = (PurchaseManageDialog) target;
                String productId = (String) argument;
                // With no product id the general subscriptions page is sent. Otherwise the URL
                // names the product id as sku and this app's package name.
                if (AppUtils.isEmpty(productId)) {
                    SingleEvent<String> messageEvent = purchaseManageDialog.viewModel.messageEvent;
                    if (messageEvent != null) {
                        messageEvent.setValue("https://play.google.com/store/account/subscriptions");
                    }
                } else {
                    // Locale.ROOT keeps the formatting independent of the device locale.
                    String url = String.format(Locale.ROOT, "https://play.google.com/store/account/subscriptions?sku=%s&package=%s", productId, purchaseManageDialog.requireContext().getPackageName());
                    SingleEvent<String> messageEvent = purchaseManageDialog.viewModel.messageEvent;
                    if (messageEvent != null) {
                        messageEvent.setValue(url);
                    }
                }
                // The dialog is dismissed in both branches, even when messageEvent is null.
                purchaseManageDialog.dismiss();
                return;
        }
    }
}
