/*
 * Gets the user's VPN consent. VpnService.prepare returns null once consent exists, and then the
 * activity reports RESULT_OK at once. Otherwise it launches the system consent screen, whose
 * answer MultiCallback kind 10 handles.
 */
package com.lanlalin.netgood.ui.activities;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.MultiCallback;

/**
 * Asks the system for VPN consent and reports RESULT_OK once it is given; a refusal shows the
 * decline dialog (MultiCallback kind 10) and reports RESULT_CANCELED.
 */
public class VPNConsentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.activity.result.ActivityResultLauncher<Intent> launcher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiCallback(10, this));
        Intent consent = VpnService.prepare(this);
        if (consent == null) {
            setResult(RESULT_OK);
            finish();
        } else if (savedInstanceState == null) {
            // After a recreation the system screen is already open and its answer comes back to
            // the launcher registered above, so the screen is launched only on a fresh start.
            launcher.launch(consent);
        }
    }
}
