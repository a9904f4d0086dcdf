/*
 * Shows settings: the buttons get listeners that each take this activity, and the connection-mode
 * radio group is set from AppState. BillingState decides whether the upgrade group or the premium
 * tip shows; in the upgrade case the "price" extra of the launch intent fills the price label.
 * Because the mode listener is attached before check(), showing the stored mode also reaches
 * ConnectionModeListener.
 */
package com.lanlalin.netgood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import c.c.a.a.NavBackListener;
import c.c.a.a.ConnectionModeListener;
import c.c.a.a.ServerListener;
import c.c.a.a.AdvancedListener;
import c.c.a.a.UpgradeListener;
import c.c.a.a.OpenAccountListener;
import c.c.a.a.FaqListener;
import c.c.a.a.BaseActivity;
import c.c.a.c.p.AppState;
import c.c.a.c.p.BillingState;

import com.lanlalin.netgood.R;

public class SettingActivity extends BaseActivity {
    public RadioGroup connectionModeGroup;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new NavBackListener(this));
        getSupportActionBar().setTitle(R.string.title_settings);
        connectionModeGroup = findViewById(R.id.radio_connection_mode);
        connectionModeGroup.setOnCheckedChangeListener(ConnectionModeListener.INSTANCE);
        findViewById(R.id.btn_open_account).setOnClickListener(new OpenAccountListener(this));
        findViewById(R.id.btn_advanced).setOnClickListener(new AdvancedListener(this));
        findViewById(R.id.btn_server).setOnClickListener(new ServerListener(this));
        findViewById(R.id.btn_upgrade).setOnClickListener(new UpgradeListener(this));
        findViewById(R.id.btn_faq).setOnClickListener(new FaqListener(this));
        // Premium users see the tip group instead of the upgrade group, and the price label is
        // skipped.
        boolean premiumMode = BillingState.getInstance().isPremium();
        View upgradeGroup = findViewById(R.id.group_upgrade);
        View premiumGroup = findViewById(R.id.premium_tip_group);
        if (premiumMode) {
            upgradeGroup.setVisibility(View.GONE);
            premiumGroup.setVisibility(View.VISIBLE);
        } else {
            upgradeGroup.setVisibility(View.VISIBLE);
            premiumGroup.setVisibility(View.GONE);
            TextView priceLabel = findViewById(R.id.lb_pricing);
            Intent intent = getIntent();
            // Without a "price" extra the label is hidden rather than left empty.
            if (intent != null && intent.getStringExtra("price") != null) {
                priceLabel.setText(String.format(getString(R.string.price_template), intent.getStringExtra("price")));
            } else {
                priceLabel.setVisibility(View.GONE);
            }
        }
        int mode = AppState.getInstance().getConnectionMode();
        // Mode 1 selects gaming and any other value, 0 for example, selects secure.
        connectionModeGroup.check(mode == 1 ? R.id.radio_gaming_conn : R.id.radio_secure_conn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
