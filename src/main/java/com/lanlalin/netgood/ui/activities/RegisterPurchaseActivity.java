/*
 * Builds a centred column in code, holding a progress icon, a title, a message and a hidden retry
 * button. It then reads the pending purchases from the intent and verifies them with the server as
 * a background task. The first run at the end of onCreate and every retry tap both go through
 * register, and the view model's registering flag lets only one run at a time. Results go to the
 * view model through MultiCallback(14), and the failures it exposes come back to
 * MultiCaseObserver(2), which updates the Binding views.
 */
package com.lanlalin.netgood.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.components.progress.IconCircleProgressBar;
import com.lanlalin.netgood.ui.viewmodel.RegisterPurchaseViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.async.TaskRunner;
import app.billing.PurchaseInfo;
import app.billing.PurchaseRecord;
import app.callbacks.MultiCallback;
import app.listeners.MultiCaseObserver;
import app.listeners.RegisterPurchaseActivityBase;
import billing.BillingProductManager;
import billing.ExtractFunction;
import billing.MappingFunction;
import billing.SwitchFunction;

/**
 * Verifies new Play purchases with the server (started by MainActivity's purchase launcher with the
 * list under "com.example.app.intent.purchase_list"); MultiCaseObserver(2) shows the outcome.
 */
public final class RegisterPurchaseActivity extends RegisterPurchaseActivityBase {
    public RegisterPurchaseViewModel viewModel;
    public Binding binding;
    public boolean completed;
    public final List<PurchaseInfo> pendingPurchases = new ArrayList<>();

    /** The views MultiCaseObserver(2) updates. */
    public static final class Binding {
        public final RelativeLayout root;
        public final IconCircleProgressBar progress;
        public final TextView title;
        public final TextView message;
        public final Button retryButton;

        Binding(RelativeLayout root, IconCircleProgressBar progress, TextView title, TextView message, Button retryButton) {
            this.root = root;
            this.progress = progress;
            this.title = title;
            this.message = message;
            this.retryButton = retryButton;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        IconCircleProgressBar progress = new IconCircleProgressBar(this, null);
        TextView title = new TextView(this);
        TextView message = new TextView(this);
        Button retry = new Button(this);
        retry.setText(R.string.retry_verify_purchase);
        // Starts hidden; in this file only setControlsVisible(true, true) shows it.
        retry.setVisibility(View.GONE);
        column.addView(progress);
        column.addView(title);
        column.addView(message);
        column.addView(retry);
        RelativeLayout root = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(column, params);
        setContentView(root);
        binding = new Binding(root, progress, title, message, retry);

        List<PurchaseInfo> purchases = (List<PurchaseInfo>) new MappingFunction(2).apply(getIntent());
        // Without a list on the intent, the pending list stays empty, and register then submits a
        // task that returns an empty result list.
        if (purchases != null) {
            pendingPurchases.addAll(purchases);
        }
        viewModel = new ViewModelProvider(this).get(RegisterPurchaseViewModel.class);
        viewModel.failures.observe(this, new MultiCaseObserver(2, this));
        retry.setOnClickListener(v -> register());
        // Runs after the view model is fetched, because register reads its registering flag and
        // purchaseStore.
        register();
    }

    /** The purchases that RegisterPurchaseContract handed over, the entitled ones; null without them. */
    public static List<PurchaseInfo> fromIntent(Intent intent) {
        return (List<PurchaseInfo>) Optional.ofNullable(intent).map(new ExtractFunction(4)).map(new SwitchFunction(3)).orElse(null);
    }

    /** Shows the progress state, or (visible) the result controls. */
    public void setControlsVisible(boolean visible, boolean retryVisible) {
        // Retry shows only when both flags are true. (true, false) hides it, and (false, anything)
        // hides it and puts the icon back to loading. With visible true, the icon is left as it
        // is.
        binding.retryButton.setVisibility(visible && retryVisible ? View.VISIBLE : View.GONE);
        if (!visible) {
            binding.progress.setPresetAlert(IconCircleProgressBar.PresetAlert.Loading);
        }
    }

    /**
     * Verifies each pending purchase with the server off the main thread; MultiCallback kind 14
     * publishes every result.
     */
    private void register() {
        // compareAndSet lets only one run start at a time. A second tap or call returns at once
        // until the flag is set back to false.
        if (!viewModel.registering.compareAndSet(false, true)) {
            return;
        }
        setControlsVisible(false, false);
        // A copy is handed to the background task, so the loop never reads pendingPurchases while
        // the main thread may change it.
        List<PurchaseInfo> purchases = new ArrayList<>(pendingPurchases);
        BillingProductManager manager = viewModel.purchaseStore;
        TaskRunner.submit(() -> {
            List<Pair<PurchaseRecord, Exception>> results = new ArrayList<>();
            for (PurchaseInfo info : purchases) {
                // A receipt equal to "subs" picks the subscription sync; any other value, null
                // included, picks the one-time sync.
                BillingProductManager.SyncRunner sync = "subs".equals(info.receipt) ? manager.subscriptionSync : manager.oneTimeSync;
                // Each purchase adds one pair of record and exception, so the results keep the
                // order and count of the purchases.
                results.add(sync.execute(info, null));
            }
            return results;
        }).addListener(new MultiCallback(14, viewModel));
    }
}
