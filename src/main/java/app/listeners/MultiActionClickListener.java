package app.listeners;

import android.view.View;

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

/**
 * One click listener for four screens, chosen by kind; target and argument are cast to the types
 * each branch expects.
 */
public final class MultiActionClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public final Object argument;

    public MultiActionClickListener(Object object, int i, Object object2) {
        this.kind = i;
        this.target = object;
        this.argument = object2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                StoreActivity storeActivity = (StoreActivity) obj2;
                VpnViewModel vpnViewModel = (VpnViewModel) obj;
                // Only the first click acts; actionStarted is never cleared here.
                if (!storeActivity.actionStarted) {
                    storeActivity.actionStarted = true;
                    // A running VPN is stopped on a background thread, the DOWN state is published
                    // at once, and a task is posted 5000 ms later; otherwise proceed runs now.
                    if (vpnViewModel.isVpnUp()) {
                        ServerLoader vpnManager = vpnViewModel.vpnManager;
                        TaskExecutors.threadPool.execute(new RunnableTask(vpnManager, 0));
                        vpnViewModel.state = VpnViewModel.VpnState.DOWN;
                        vpnViewModel.liveState.setValue(vpnViewModel.state);
                        storeActivity.binding.root.postDelayed(new androidx.activity.h_2(14, storeActivity), 5000L);
                        return;
                    }
                    storeActivity.proceed();
                    return;
                }
                return;
            case 1:
                PurchasedItemView purchasedItemView = (PurchasedItemView) obj2;
                PurchasedItemView.PurchaseClickListener actionListener = (PurchasedItemView.PurchaseClickListener) obj;
                PurchaseRecord purchase = purchasedItemView.purchase;
                // Does nothing when the adapter has no listener; otherwise the purchase goes to
                // onPurchaseRetry.
                Optional.ofNullable(((PurchaseAdapter.PurchaseViewHolder) ((CallbackAdapter) actionListener).target).adapter.listener)
                        .ifPresent(new MultiActionConsumer(2, purchase));
                return;
            case 2:
                FilterableAdapter.ViewHolder adapterViewHolder = (FilterableAdapter.ViewHolder) obj2;
                ServerEntry writer = (ServerEntry) obj;
                if (writer.selectable) {
                    int a = adapterViewHolder.getAdapterPosition();
                    FilterableAdapter filterableAdapter = adapterViewHolder.adapter;
                    ArrayList items = filterableAdapter.items;
                    // No position (-1, a row being removed or rebound) and positions at or past
                    // the item count are ignored.
                    if (a != -1 && a < items.size()) {
                        filterableAdapter.selectedId = ((ServerEntry) items.get(a)).id;
                        int a2 = filterableAdapter.selectedPosition;
                        // -1 means nothing was selected before, so there is no old row to
                        // refresh.
                        if (a2 != -1) {
                            filterableAdapter.notifyItemChanged(a2);
                        }
                        filterableAdapter.selectedPosition = a;
                        filterableAdapter.notifyItemChanged(a);
                        Optional.ofNullable(filterableAdapter.listener).ifPresent(new SelectionConsumer(2, filterableAdapter));
                        return;
                    }
                    return;
                }
                return;
            default:
                PurchaseManageDialog purchaseManageDialog = (PurchaseManageDialog) obj2;
                String productId = (String) obj;
                // An empty product id opens the general subscriptions page; otherwise sku and
                // package are filled in.
                if (AppUtils.isEmpty(productId)) {
                    SingleEvent<String> liveDataConsumer = purchaseManageDialog.viewModel.messageEvent;
                    if (liveDataConsumer != null) {
                        liveDataConsumer.k("https://play.google.com/store/account/subscriptions");
                    }
                } else {
                    String format = String.format(Locale.ROOT, "https://play.google.com/store/account/subscriptions?sku=%s&package=%s", productId, purchaseManageDialog.requireContext().getPackageName());
                    SingleEvent<String> liveDataConsumer2 = purchaseManageDialog.viewModel.messageEvent;
                    if (liveDataConsumer2 != null) {
                        liveDataConsumer2.k(format);
                    }
                }
                // The dialog is dismissed in both branches, even when messageEvent is null.
                purchaseManageDialog.dismiss();
                return;
        }
    }
}
