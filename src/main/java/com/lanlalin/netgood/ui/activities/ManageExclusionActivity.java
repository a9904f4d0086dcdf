/*
 * Lets the user tick apps in a list, compares the ticked set with the stored exclusions when the
 * user backs out, and asks whether to save or drop a changed set. onCreate builds the toolbar and
 * the list, then observes PackageListingViewModel's packages through MultiCaseObserver(0).
 * onBackPressed chooses between a plain exit and the dialog, whose two buttons lead to
 * confirmExclusions or onDialogConfirm. The adapter's selected set is the state shared between the
 * list and the save step.
 */
package com.lanlalin.netgood.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.viewmodel.ConfigViewModel;
import com.lanlalin.netgood.ui.viewmodel.PackageListingViewModel;

import java.util.HashSet;
import java.util.Optional;

import app.exclusion.ExclusionAdapter;
import app.listeners.ExclusionOrExitClickListener;
import app.listeners.ExclusionSheetConfigurer;
import app.listeners.HelpNavigationClickListener;
import app.listeners.ManageExclusionActivityBase;
import app.listeners.MultiActionDialogListener;
import app.listeners.MultiCaseObserver;

/**
 * Picks the installed apps whose traffic bypasses the VPN. The choice is stored as
 * "cfg_exclusions" (comma separated package names) when the user confirms it on leaving.
 */
public class ManageExclusionActivity extends ManageExclusionActivityBase {
    public Binding binding;
    public ConfigViewModel viewModel;
    public ExclusionAdapter adapter;
    public boolean loadFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_exclusion);
        // Built only after setContentView, because its findViewById calls would otherwise find no
        // views.
        binding = new Binding(this);
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        Optional.ofNullable(getSupportActionBar()).ifPresent(new ExclusionSheetConfigurer());
        toolbar.setNavigationOnClickListener(new HelpNavigationClickListener(this, 3));

        ViewModelProvider provider = new ViewModelProvider(this);
        viewModel = provider.get(ConfigViewModel.class);
        adapter = new ExclusionAdapter();
        binding.appList.setLayoutManager(new LinearLayoutManager(this));
        binding.appList.setAdapter(adapter);
        provider.get(PackageListingViewModel.class).packages.observe(this, new MultiCaseObserver(0, this));
    }

    @Override
    public void onBackPressed() {
        // A changed selection is confirmed first: apply saves it, the other button drops it.
        if (loadFailed || new HashSet<>(viewModel.getExclusions()).equals(adapter.selected)) {
            super.onBackPressed();
            return;
        }
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.exclusion)
                .setMessage(R.string.exclusion_apply_message)
                .setPositiveButton(R.string.exclusion_apply, new ExclusionOrExitClickListener(this, 0))
                .setNegativeButton(R.string.exclusion_discard, new MultiActionDialogListener(this, 0))
                .show();
    }

    /** The selection is dropped and the screen closes. */
    public static void onDialogConfirm(ManageExclusionActivity activity, DialogInterface dialog) {
        // The dialog is dismissed before finish, so it closes before the activity that shows it
        // goes away.
        dialog.dismiss();
        activity.finish();
    }

    /** Stores the selected packages; the tunnel reads them when it builds its configuration. */
    public void confirmExclusions() {
        // The selection is joined in the set's iteration order, so two packages p.a and p.b become
        // "p.a,p.b". finish runs only after the put.
        viewModel.settings.store.put(String.class, String.join(",", adapter.selected), "cfg_exclusions");
        finish();
    }

    /** Views of activity_manage_exclusion. */
    public static final class Binding {
        public final View progress;
        public final RecyclerView appList;

        public Binding(ManageExclusionActivity activity) {
            progress = activity.findViewById(R.id.progress);
            appList = activity.findViewById(R.id.app_list);
        }
    }
}
