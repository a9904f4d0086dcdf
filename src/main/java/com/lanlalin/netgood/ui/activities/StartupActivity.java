/*
 * Drives the launch sequence through StartupViewModel. onCreate wires the register launcher and an
 * observer on startupResult, then starts the first step only once per view model. Each step's
 * outcome reaches ActivityStateObserver kind 2. The activity's proceed, signIn and continueStartup
 * are the hooks that move the sequence on, and the register result returns through MultiCallback
 * kind 9.
 */
package com.lanlalin.netgood.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.ActivityStartupBinding;
import androidx.lifecycle.ViewModelProvider;

import app.callbacks.MultiCallback;
import app.listeners.ActivityStateObserver;
import app.listeners.StartupBaseActivity;

import androidx.activity.result.ActivityResultLauncher;

import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.ui.viewmodel.StartupViewModel;

import contracts.RegisterContract;

/**
 * The launcher screen. It runs the startup steps one by one: terms acceptance (a dialog), then
 * registration of the user (RegisterActivity), then it opens the main screen.
 */
public final class StartupActivity extends StartupBaseActivity {
    /** Class-init marker that callers read. */
    public static int initToken;

    public StartupViewModel viewModel;
    public ActivityStartupBinding binding;
    public ActivityResultLauncher<String> registerLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStartupBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        // registerForActivityResult must run before the activity is started, so the launcher is
        // made here on every creation, including after a rotation.
        registerLauncher = registerForActivityResult(new RegisterContract(), new MultiCallback(9, this));
        viewModel = new ViewModelProvider(this).get(StartupViewModel.class);
        viewModel.startupResult.observe(this, new ActivityStateObserver(2, this));
        // The view model outlives recreation, and the started flag keeps a rotation from running
        // the first step again.
        if (!viewModel.started) {
            viewModel.started = true;
            viewModel.runNextTask();
        }
    }

    /** Runs the next startup step. */
    public void proceed() {
        viewModel.runNextTask();
    }

    /** Signs in and registers the user; the result comes back to MultiCallback kind 9. */
    public void signIn(String referrerId) {
        FirebaseAuth.getInstance().signInAnonymously();
        registerLauncher.launch(referrerId);
    }

    /** All steps are done: open the main screen. */
    public void continueStartup() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the startup screen, so Back from the main screen does not return to
        // it.
        finish();
    }
}
