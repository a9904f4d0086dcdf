/*
 * Sets up a help screen whose toolbar and settings button both hand the activity to
 * HelpNavigationClickListener with different kinds. settingsIntent is built before the button
 * listener is attached, so it exists by the first tap.
 */
package com.lanlalin.netgood.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlalin.netgood.R;

import app.listeners.HelpNavigationClickListener;

/**
 * Explains how to keep the VPN running under battery saving; its button opens this app's system
 * settings page (settingsIntent), where the battery use can be set to unrestricted.
 */
public class HelpBatterySettingsActivity extends AppCompatActivity {
    public Intent settingsIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_battery);
        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new HelpNavigationClickListener(this, 2));
        // The package URI points the details page at this app, whatever the build's package name.
        settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        findViewById(R.id.open_settings).setOnClickListener(new HelpNavigationClickListener(this, 0));
    }
}
