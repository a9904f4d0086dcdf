/*
 * Click handler for the settings screen. Kind 0 shows the dark-mode dialog, kind 1 launches
 * purchase history through the activity's result launcher, and any other kind shows the server
 * list as a dialog fragment.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanlalin.netgood.ui.activities.PurchaseHistoryActivity;
import com.lanlalin.netgood.ui.activities.SettingsActivity;

import app.serverlist.ServerListFragment;
import ui.dialog.DarkModeDialog;

public final class SettingsNavClickListener implements View.OnClickListener {

    public final int kind;

    public final SettingsActivity activity;

    public SettingsNavClickListener(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0 -> {
                this.activity.getClass();
                // Both fragments get an empty argument bundle and are shown through the support
                // fragment manager under a fixed tag.
                Bundle bundle = new Bundle();
                DarkModeDialog dialog = new DarkModeDialog();
                dialog.setArguments(bundle);
                dialog.show(this.activity.getSupportFragmentManager(), "ConfigDarkModeDialog.1");
            }
            case 1 -> {
                this.activity.getClass();
                // The activity's registered launcher is used rather than startActivity, so a
                // result from purchase history comes back to settings.
                this.activity.purchaseHistoryLauncher.launch(new Intent(this.activity, PurchaseHistoryActivity.class));
            }
            default -> {
                this.activity.getClass();
                Bundle bundle = new Bundle();
                ServerListFragment fragment = new ServerListFragment();
                fragment.setArguments(bundle);
                fragment.show(this.activity.getSupportFragmentManager(), "ServerListFragment");
            }
        }
    }
}
