/*
 * Holds the billing provider, the product manager and shared state for registering purchases.
 * failures lists each purchase paired with the exception it raised, and registering marks a
 * registration in progress. Clearing the view model sets the flag back to false.
 */
package com.lanlalin.netgood.ui.viewmodel;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import billing.BillingProductManager;
import billing.PlayBillingProvider;

import app.billing.PurchaseRecord;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RegisterPurchaseViewModel extends ViewModel {

    public final MutableLiveData<List<Pair<PurchaseRecord, Exception>>> failures;
    /**
     * An AtomicBoolean, so the flag can be read and set from more than one thread without a lock.
     */
    public final AtomicBoolean registering;

    public final PlayBillingProvider billingManager;
    public final BillingProductManager purchaseStore;

    public RegisterPurchaseViewModel(PlayBillingProvider billingProvider, BillingProductManager provider) {
        this.billingManager = billingProvider;
        this.purchaseStore = provider;
        this.failures = new MutableLiveData<>();
        this.registering = new AtomicBoolean();
    }

    @Override
    public final void onCleared() {
        registering.set(false);
    }
}
