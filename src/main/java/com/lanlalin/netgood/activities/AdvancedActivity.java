/*
 * Settings screen that hooks its buttons to listeners for adding an exclusion, reviewing the app
 * and opening the terms, and shows the install id taken from IdProvider. The toolbar's navigation
 * icon is handled by AdvancedNavigationListener.
 */
package com.lanlalin.netgood.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.client.main.core.account.IdProvider;
import app.client.main.ui.AddExclusionListener;
import app.client.main.ui.AdvancedNavigationListener;
import app.client.main.ui.BaseActivity;
import app.client.main.ui.ReviewAppListener;
import app.client.main.ui.TermsListener;

import com.lanlalin.netgood.R;

/**
 * This screen will manage other variable settings.
 */
public class AdvancedActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_settings);

        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new AdvancedNavigationListener(this));
        getSupportActionBar().setTitle(R.string.more_settings);

        findViewById(R.id.btn_add_exclusion).setOnClickListener(new AddExclusionListener(this));

        // Show build ID (v2)
        TextView buildInfo = findViewById(R.id.lb_build_info);
        // Read once when the screen is created.
        String installId = IdProvider.getInstance().getId();
        // A null id is shown as the generic error text; otherwise String.format would print the
        // word null.
        buildInfo.setText(String.format("IDv2: %s", installId == null ? getString(R.string.unexpected_error) : installId));

        findViewById(R.id.btn_review_app).setOnClickListener(new ReviewAppListener(this));
        findViewById(R.id.btn_tos).setOnClickListener(new TermsListener(this));
    }
}
