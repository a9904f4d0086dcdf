package com.lanlalin.netgood.ui.viewmodel;

import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.core.DispatchRunnable;

import com.android.billingclient.api.Purchase;

import app.tasks.ActionRunnable;

import f2.f_2;

import billing.BillingProductManager;
import billing.PlayBillingProvider;

import app.billing.PurchaseInfo;

import java.util.List;

import app.async.TaskExecutors;

import v7.SingleEvent;

public class BillingViewModel extends ViewModel {

    public final MutableLiveData<SparseArray<f_2>> skuDetails;
    public final SparseArray<PurchaseInfo> purchases;
    public final MutableLiveData<Boolean> isReady;
    public final SingleEvent<Void> purchaseEvent;

    public final PlayBillingProvider billingManager;
    public final BillingProductManager productManager;
    public final int listenerId;
    public final Object lock = new Object();

    public BillingViewModel(PlayBillingProvider billingProvider, BillingProductManager productManager) {
        this.billingManager = billingProvider;
        this.productManager = productManager;
        this.purchases = new SparseArray<>();
        this.isReady = new MutableLiveData<>();
        this.purchaseEvent = new SingleEvent<>();
        this.skuDetails = new MutableLiveData<>();

        // listenerId is kept so onCleared removes exactly this listener. Otherwise the manager
        // would keep calling back into a cleared view model.
        this.listenerId = productManager.addListener(new Listener(this) {
            @Override
            public void onStateChanged() {
                TaskExecutors.postToMainThread(new DispatchRunnable(
                    this, 7, billingProvider));
            }

            @Override
            public void onPurchasesLoaded(List<Purchase> items) {
                // An empty batch leaves purchases unchanged and fires no purchase event.
                if (items.size() == 0) {
                    return;
                }

                // Entries are keyed by the hash code of the purchase token, so a purchase with the same value
                // replaces the earlier entry. The event is posted to the main thread only after
                // the map is updated.
                synchronized (lock) {
                    for (Purchase purchase : items) {
                        purchases.put(purchase.getPurchaseToken().hashCode(),
                            new PurchaseInfo(purchase));
                    }
                }

                TaskExecutors.postToMainThread(new ActionRunnable(7, purchaseEvent));
            }
        });
    }

    @Override
    public final void onCleared() {
        productManager.callbacks.remove(listenerId);
    }

    public final boolean hasSkuDetails() {
        SparseArray<f_2> details = billingManager.skuDetailsById;
        // Both products are keyed by the hash code of their id
        return details.size() > 0 && details.indexOfKey(12598206) >= 0 &&
            details.indexOfKey(-2054448237) >= 0;
    }

    /**
     * Does nothing while billing is disabled. When billing is not connected, this call only starts
     * the connection, so the queries wait for a later call.
     */
    public final void refresh() {
        PlayBillingProvider billing = this.billingManager;
        if (billing.isVpnOff()) {
            if (billing.isConnected()) {
                if (!billing.isCacheFresh()) {
                    billing.refreshPremiumProducts();
                }
                long lastQuery = billing.lastQueryTimeMillis;
                // Query again if never done or the last one is older than 5 minutes
                if (lastQuery == 0L || lastQuery > 0L && System.currentTimeMillis() - lastQuery > 300000L) {
                    billing.queryAllPurchases();
                }
            } else {
                billing.connect();
            }
        }
    }

    /** The view model's purchase listener; DispatchRunnable(7) reaches the view model through it. */
    public abstract static class Listener implements BillingProductManager.SyncListener {
        public final BillingViewModel viewModel;

        Listener(BillingViewModel viewModel) {
            this.viewModel = viewModel;
        }
    }
}
