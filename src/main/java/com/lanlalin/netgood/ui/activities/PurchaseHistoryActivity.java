package com.lanlalin.netgood.ui.activities;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalin.netgood.ui.components.purchase.PurchaseAdapter;
import com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel;

import app.billing.PurchaseRecord;
import app.listeners.PurchaseHistoryBase;
import app.listeners.PurchaseListObserver;

/**
 * The purchase history (opened from Settings): every stored subscription and one-time purchase,
 * merged by purchase token in PurchaseListObserver(0).
 */
public final class PurchaseHistoryActivity extends PurchaseHistoryBase {
    public static int MARKER;
    public final SparseArray<PurchaseRecord> purchasesById = new SparseArray<>();
    public PurchaseAdapter adapter;
    public PurchaseViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PurchaseAdapter(this);
        list.setAdapter(adapter);
        setContentView(list);

        viewModel = new ViewModelProvider(this).get(PurchaseViewModel.class);
        viewModel.database.subscriptionDao().getAll().observe(this, new PurchaseListObserver(0, this));
        viewModel.database.trafficDao().getAll().observe(this, new PurchaseListObserver(0, this));
    }
}
