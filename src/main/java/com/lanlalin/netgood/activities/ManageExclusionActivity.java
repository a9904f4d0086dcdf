/*
 * Manages app exclusions on a screen with three lists (default, user and selection), each shown by
 * an ExclusionAdapter in its own RecyclerView with this activity as listener. Data is read off the
 * main thread by ExclusionSource and handed to ExclusionsLoadedConsumer on the main thread. A
 * bottom sheet is opened by the Add menu item and closed by Check or back; its state callback
 * keeps those two menu items swapped. ExclusionData is the holder that groups one load result.
 */
package com.lanlalin.netgood.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.c.a.a.NavBackListener;
import c.c.a.a.ExclusionsLoadedConsumer;
import app.vpn.client.ui.ErrorLogConsumer;
import c.c.a.a.ExclusionSource;
import c.c.a.a.BaseActivity;
import c.c.a.c.r.ExclusionRepository;
import c.c.a.g.ExclusionAdapter;
import c.c.a.g.ExclusionListener;
import c.c.a.g.ExclusionItem;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanlalin.netgood.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ManageExclusionActivity extends BaseActivity implements ExclusionListener {

    public final CompositeDisposable disposables = new CompositeDisposable();
    public ExclusionAdapter userAdapter;
    public ExclusionAdapter defaultAdapter;
    public ExclusionAdapter selectionAdapter;
    public View contentView;
    public View loaderView;
    public View emptyView;
    public ExclusionRepository repository;
    /**
     * Initialised empty in onCreate and filled by code outside this class.
     */
    public List<ExclusionItem> selectedExclusions;
    public String packageName;
    public MenuItem addItem;
    public MenuItem checkItem;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Its size decides whether the empty label is shown.
     */
    public List<ExclusionItem> userExclusions;
    /**
     * Stays null until the load delivers data; onCreateOptionsMenu uses that to keep Add hidden.
     */
    public Map<String, ExclusionItem> exclusionMap;

    @Override
    public void onBackPressed() {
        // Back first hides an open sheet; only when it is already hidden does back go to the
        // dispatcher.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusions);
        this.repository = ExclusionRepository.getInstance(this);
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new NavBackListener(this));
        getSupportActionBar().setTitle(R.string.exclusion);
        this.packageName = getApplicationContext().getPackageName();
        this.selectedExclusions = new ArrayList<>();
        this.userExclusions = new ArrayList<>();
        this.contentView = findViewById(R.id.activity_content);
        this.loaderView = findViewById(R.id.activity_loader);
        this.emptyView = findViewById(R.id.lb_empty);
        View bottomSheet = findViewById(R.id.bottom_sheet_container);
        this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // A collapsed sheet is pushed on to hidden, so a swipe down closes it fully and
                // the sheet ends only expanded or hidden.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                // Check is shown while the sheet is visible and Add while it is hidden, so exactly
                // one of them shows.
                checkItem.setVisible(newState != BottomSheetBehavior.STATE_HIDDEN);
                addItem.setVisible(newState == BottomSheetBehavior.STATE_HIDDEN);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        };
        // register the callback only once
        {
            bottomSheetBehavior.addBottomSheetCallback(sheetCallback);
        }

        // The three adapters differ only in their mode constant.
        defaultAdapter = new ExclusionAdapter(this, this, ExclusionAdapter.DEFAULT);
        userAdapter = new ExclusionAdapter(this, this, ExclusionAdapter.USER);
        selectionAdapter = new ExclusionAdapter(this, this, ExclusionAdapter.SELECTION);
        setupRecycler(R.id.recycler_default, defaultAdapter);
        setupRecycler(R.id.recycler_user, userAdapter);
        setupRecycler(R.id.recycler_selection, selectionAdapter);

        setLoading(false);
        // Load errors are only logged by ErrorLogConsumer; the disposable lets onDestroy cancel a
        // load still running.
        Disposable single = Single.fromCallable(new ExclusionSource(this))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExclusionsLoadedConsumer(this), ErrorLogConsumer.INSTANCE);
        disposables.add(single);
    }

    public final void updateEmptyView() {
        // For example, 0 user exclusions gives VISIBLE and 3 gives GONE; visibility is set only
        // when it changes.
        int newState = userExclusions.size() == 0 ? View.VISIBLE : View.GONE;
        if (newState != emptyView.getVisibility()) {
            emptyView.setVisibility(newState);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.mn_add) {
            // The selection adapter's changes are refreshed before the sheet expands; both items
            // then fall through to the superclass.
            selectionAdapter.changes.refresh();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (item.getItemId() == R.id.mn_check) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Vertical linear layout with fixed size and a view cache of 5, applied the same way to all
     * three lists.
     */
    public final void setupRecycler(int id, ExclusionAdapter exclusionAdapter) {
        RecyclerView recycler = findViewById(id);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        recycler.setItemViewCacheSize(5);
        recycler.setAdapter(exclusionAdapter);
    }

    public final void setLoading(boolean loading) {
        loaderView.setVisibility(loading ? View.GONE : View.VISIBLE);
        contentView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.manage_exclusion_menu, menu);
        this.addItem = menu.findItem(R.id.mn_add);
        this.checkItem = menu.findItem(R.id.mn_check);
        // Check starts hidden, Add until the apps are loaded (ExclusionsLoadedConsumer shows it
        // then); the sheet callback later swaps them.
        checkItem.setVisible(false);
        addItem.setVisible(exclusionMap != null);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    /**
     * Groups one load result: an item map keyed by string and separate default and user lists.
     */
    public static class ExclusionData {
        public final Map<String, ExclusionItem> itemMap = new HashMap<>();
        public final List<ExclusionItem> defaultItems = new ArrayList<>();
        public final List<ExclusionItem> userItems = new ArrayList<>();
    }
}
