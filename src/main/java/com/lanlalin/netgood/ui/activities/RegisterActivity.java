/*
 * Shows a loading indicator while the user's registration runs as a background task, and turns the
 * screen into an error display through showError. onCreate sets the cancelled result first, reads
 * the referrer off the intent, and hands the task's outcome to TaskCallback(15).
 */
package com.lanlalin.netgood.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.async.TaskRunner;
import app.firebase.bridge.TaskCallback;
import app.listeners.RegisterActivityBase;
import app.vpn.ResultMapper;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.components.progress.IconCircleProgressBar;

import java.util.Optional;

import manager.UserRepository;

/**
 * Registers the signed-in user, with the referrer that RegisterContract hands on, with the server
 * (the account manager stores the user id and token). TaskCallback kind 15 shows the outcome; on success the screen closes with RESULT_OK.
 */
public final class RegisterActivity extends RegisterActivityBase {
    public UserRepository userRepository;
    public boolean failed;
    public Binding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent. The cast in Binding requires the layout's root to be a
        // RelativeLayout.
        binding = new Binding(getLayoutInflater().inflate(R.layout.activity_register, null, false));
        setContentView(binding.root);
        // Set before any work, so leaving the screen early or failing reports RESULT_CANCELED to
        // the caller.
        setResult(RESULT_CANCELED);
        binding.progressBar.setPresetAlert(IconCircleProgressBar.PresetAlert.Loading);
        // The referrer that RegisterContract put on the intent ("" for none) goes with the registration.
        String referrerId = (String) Optional.ofNullable(getIntent()).map(new ResultMapper(1)).orElse("");
        // userRepository.register runs off the main thread. The lambda can use referrerId because
        // it is effectively final.
        TaskRunner.submit(() -> userRepository.register(referrerId)).addListener(new TaskCallback(15, this));
    }

    public void showError(int titleRes, int messageRes, Object... args) {
        binding.statusText.setText(titleRes);
        // The varargs fill the placeholders of messageRes. The detail line becomes visible and the
        // icon switches from loading to error.
        binding.detailText.setText(getString(messageRes, args));
        binding.detailText.setVisibility(View.VISIBLE);
        binding.progressBar.setPresetAlert(IconCircleProgressBar.PresetAlert.Error);
    }

    /** The registration screen's views. */
    public static final class Binding {
        public final RelativeLayout root;
        public final TextView statusText;
        public final TextView detailText;
        public final IconCircleProgressBar progressBar;

        public Binding(View view) {
            root = (RelativeLayout) view;
            statusText = view.findViewById(R.id.register_status);
            detailText = view.findViewById(R.id.register_detail);
            progressBar = view.findViewById(R.id.register_progress);
        }
    }
}
