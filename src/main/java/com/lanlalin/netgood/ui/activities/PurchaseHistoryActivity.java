/*
 * Builds a list screen in code, feeds it from the purchase database and routes row taps to a
 * management dialog. onCreate must keep its order: the launcher is registered, the view model's
 * events and merged list are created, and only then are observers attached to them. Subscriptions
 * reach the list through the mediator, and one-time products through a direct observation of the
 * product table; the same observer kind handles both. onPurchaseClick and onPurchaseRetry share
 * one path that packs the product type and id into the dialog's arguments.
 */
package com.lanlalin.netgood.ui.activities;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalin.netgood.ui.components.purchase.PurchaseAdapter;
import com.lanlalin.netgood.ui.viewmodel.PurchaseViewModel;

import java.util.List;
import java.util.Optional;

import app.billing.PurchaseInfo;
import app.billing.PurchaseRecord;
import app.firebase.bridge.TaskCallback;
import app.listeners.ActionBarConsumer;
import app.listeners.ActivityStateObserver;
import app.listeners.LinkOpenObserver;
import app.listeners.MultiCaseObserver;
import app.listeners.PurchaseHistoryBase;
import app.listeners.PurchaseListObserver;
import androidx.activity.result.ActivityResultLauncher;
import ui.dialog.PurchaseManageDialog;
import v7.SingleEvent;

/**
 * The purchase history (opened from Settings): every stored subscription and one-time purchase,
 * merged by purchase token in PurchaseListObserver(0). A row opens PurchaseManageDialog; the
 * dialog's actions come back through PurchaseViewModel's events: a Play page to open
 * (LinkOpenObserver 0), a purchase to verify again (MultiCaseObserver 1, whose outcome TaskCallback
 * shows) and the resubscribe request that closes this screen (ActivityStateObserver 0).
 */
public final class PurchaseHistoryActivity extends PurchaseHistoryBase implements PurchaseAdapter.PurchaseActionListener {
    public final SparseArray<PurchaseRecord> purchasesById = new SparseArray<>();
    public PurchaseAdapter adapter;
    public PurchaseViewModel viewModel;
    public ActivityResultLauncher<List<PurchaseInfo>> purchaseLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PurchaseAdapter(this);
        adapter.listener = this;
        list.setAdapter(adapter);
        setContentView(list);
        Optional.ofNullable(getSupportActionBar()).ifPresent(new ActionBarConsumer(0));
        // Registered in onCreate because the Activity Result API allows registration only before
        // the activity is started. TaskCallback(0) receives the result.
        purchaseLauncher = registerForActivityResult(new MainActivity.RegisterPurchaseContract(), new TaskCallback(0, this));

        viewModel = new ViewModelProvider(this).get(PurchaseViewModel.class);
        // Fresh instances are put on the view model before the observers below subscribe, so each
        // observer attaches to these exact objects.
        viewModel.messageEvent = new SingleEvent<>();
        viewModel.purchaseRequest = new SingleEvent<>();
        viewModel.refreshEvent = new SingleEvent<>();
        viewModel.purchaseList = new MediatorLiveData<>();
        // Only the subscription table is a mediator source. Its changes reach
        // ActivityStateObserver(4), which is given the view model.
        viewModel.purchaseList.addSource(viewModel.database.subscriptionDao().getAll(), new ActivityStateObserver(4, viewModel));
        viewModel.purchaseList.observe(this, new PurchaseListObserver(0, this));
        viewModel.database.productDao().getAll().observe(this, new PurchaseListObserver(0, this));
        viewModel.messageEvent.observe(this, new LinkOpenObserver(this, 0));
        viewModel.purchaseRequest.observe(this, new MultiCaseObserver(1, this));
        viewModel.refreshEvent.observe(this, new ActivityStateObserver(0, this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true after finish tells the support library that up navigation was handled.
        finish();
        return true;
    }

    /**
     * A row's tap and its Retry button both come here (MultiActionClickListener 1 and ClickDispatcher 1
     * through MultiActionConsumer 2): the purchase's dialog opens, where verification can be retried.
     */
    @Override
    public void onPurchaseRetry(PurchaseRecord purchase) {
        Bundle args = new Bundle();
        // The type and id travel as "arg_type" and "arg_id". The fragment tag lets the fragment
        // manager find the shown dialog.
        args.putString("arg_type", purchase.productType);
        args.putString("arg_id", purchase.getProductId());
        PurchaseManageDialog dialog = new PurchaseManageDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "PurchaseManageDialog");
    }

    /** A click opens the dialog as onPurchaseRetry does. */
    @Override
    public void onPurchaseClick(PurchaseRecord purchase) {
        onPurchaseRetry(purchase);
    }
}
