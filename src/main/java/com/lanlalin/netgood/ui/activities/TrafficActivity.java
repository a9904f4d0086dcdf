/*
 * Fills the traffic screen from TrafficViewModel's LiveData. The entries feed the list adapter
 * (through MultiCaseObserver kind 4) and the empty view, the traffic total feeds TrafficCardView,
 * and the per-day map feeds WeeklyUsageView. onCreate attaches every observer first, then asks the
 * view model to load the packages. It also submits LoadTrafficTask kind 3 to compute the week's
 * usage, whose result reaches the view model through TaskCallback kind 0.
 * VisibilityOrDetailsConsumer decides whether the delete-expired item shows, each time the menu is
 * prepared.
 */
package com.lanlalin.netgood.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.components.layout.WeeklyUsageView;
import com.lanlalin.netgood.ui.components.traffic.TrafficCardView;
import com.lanlalin.netgood.ui.viewmodel.TrafficViewModel;

import java.util.Collections;
import java.util.Optional;

import app.async.TaskRunner;
import app.firebase.bridge.TaskCallback;
import app.listeners.DismissClickListener;
import app.listeners.MultiActionDialogListener;
import app.listeners.MultiCaseObserver;
import app.listeners.TrafficBaseActivity;
import app.listeners.VisibilityOrDetailsConsumer;
import app.traffic.TrafficAdapter;
import dates.UsageDate;
import graphics.ViewUtils;
import i7.LoadTrafficTask;

/**
 * The traffic screen: the traffic left, the week's usage per day and the traffic packages.
 * The menu removes expired packages; it shows only while there are some.
 */
public class TrafficActivity extends TrafficBaseActivity {
    public TrafficViewModel viewModel;
    public TrafficAdapter adapter;
    public boolean hasData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic);
        setTitle(R.string.traffic_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        viewModel = new ViewModelProvider(this).get(TrafficViewModel.class);
        adapter = new TrafficAdapter(this);
        // ViewUtils.setup gives the list a vertical LinearLayoutManager before attaching the
        // adapter.
        ViewUtils.setup((RecyclerView) findViewById(R.id.traffic_list), adapter);
        TrafficCardView card = findViewById(R.id.traffic_card);
        WeeklyUsageView weeklyUsage = findViewById(R.id.weekly_usage);
        View empty = findViewById(R.id.traffic_empty);

        viewModel.trafficEntries.observe(this, new MultiCaseObserver(4, this));
        // This is a second observer on the same LiveData: an empty list shows the empty view, and
        // the view hides again once entries arrive.
        viewModel.trafficEntries.observe(this, list -> empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE));
        viewModel.traffic.observe(this, card::setTraffic);
        // A cleared usage (null) shows as a week without usage.
        viewModel.usageByDay.observe(this, usage -> weeklyUsage.bindUsage(UsageDate.lastDays(7, System.currentTimeMillis()),
                usage == null ? Collections.emptyMap() : usage));
        viewModel.loadTraffic();
        // Kind 3 makes the task return the map of day to bytes for the last seven days rather than
        // the packages.
        TaskRunner.submit(new LoadTrafficTask(3, viewModel.repository)).addListener(new TaskCallback(0, viewModel));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_traffic, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // findItem gives null when the menu lacks the item, so the consumer runs only when the
        // item is there.
        Optional.ofNullable(menu.findItem(R.id.action_delete_expired)).ifPresent(new VisibilityOrDetailsConsumer(this, 0));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_delete_expired) {
            // Deletion runs only from the positive button, through MultiActionDialogListener kind
            // 3; cancel just dismisses the dialog.
            new MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.traffic_delete_expired_confirm)
                    .setNegativeButton(android.R.string.cancel, new DismissClickListener(2))
                    .setPositiveButton(R.string.action_continue, new MultiActionDialogListener(this, 3))
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
