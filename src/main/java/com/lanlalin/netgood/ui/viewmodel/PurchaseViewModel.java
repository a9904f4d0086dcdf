/*
 * Tracks purchases for the purchase screens. activePurchase is fed from the subscription table's
 * LiveData through an observer, and selectActivePurchase posts the first entity that passes the
 * entitlement filter. updatePurchasedState latches purchased to true once a positive count arrives
 * and republishes it, and nothing here resets it to false.
 */
package com.lanlalin.netgood.ui.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlalin.netgood.providers.AppDatabase;

import app.billing.PurchaseRecord;

import entity.SubscriptionEntity;

import java.util.List;

import v7.SingleEvent;

import app.listeners.EntitlementPredicate;
import app.listeners.PurchaseListObserver;

public class PurchaseViewModel extends ViewModel {

    public SingleEvent<String> messageEvent;
    public SingleEvent<PurchaseRecord> purchaseRequest;
    public SingleEvent<Void> refreshEvent;

    public final MutableLiveData<PurchaseRecord> selectedPurchase;
    public MediatorLiveData<List<PurchaseRecord>> purchaseList;
    public final MediatorLiveData<SubscriptionEntity> activePurchase;

    /**
     * Once set to true, it stays true for the life of this view model.
     */
    public boolean purchased = false;

    /**
     * Starts null and must be assigned before updatePurchasedState runs, since that method calls
     * setValue on it.
     */
    public MediatorLiveData<Boolean> purchasedLiveData = null;

    public final AppDatabase database;

    public PurchaseViewModel(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.selectedPurchase = new MutableLiveData<>();
        this.activePurchase = new MediatorLiveData<>();
        this.activePurchase.addSource(database.subscriptionDao().getAll(),
            new PurchaseListObserver(1, this));
    }

    public final void selectActivePurchase(List<SubscriptionEntity> list) {
        // Takes the first match in list order; an empty list or no match posts null.
        SubscriptionEntity active = (SubscriptionEntity) list.stream()
            .filter(new EntitlementPredicate(2))
            .findFirst().orElse(null);
        // postValue lets this run off the main thread.
        this.activePurchase.postValue(active);
    }

    public static void updatePurchasedState(PurchaseViewModel viewModel, Integer count) {
        // A null count leaves the published value untouched.
        if (count == null) {
            return;
        }

        // Example: a count of 0 while not purchased publishes false, a count of 3 publishes true,
        // and a later 0 still publishes true.
        if (count.intValue() > 0 && !viewModel.purchased) {
            viewModel.purchased = true;
        }

        // setValue, so this has to be called on the main thread.
        viewModel.purchasedLiveData.setValue(viewModel.purchased);
    }
}
