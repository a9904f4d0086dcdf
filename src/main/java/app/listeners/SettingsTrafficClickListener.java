/*
 * Click handler for the settings screen. Any nonzero kind opens the traffic screen, while kind 0
 * shows a cancelable confirmation dialog for the traffic usage cleanup.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.SettingsActivity;
import com.lanlalin.netgood.ui.activities.TrafficActivity;

public final class SettingsTrafficClickListener implements View.OnClickListener {

    public final int kind;

    public final SettingsActivity activity;

    public SettingsTrafficClickListener(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            this.activity.getClass();
            this.activity.startActivity(new Intent(this.activity, TrafficActivity.class));
            // The return keeps a nonzero kind from ever showing the dialog.
            return;
        }
        this.activity.getClass();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity);
        builder.setMessage(R.string.traffic_usage_cleanup_confirm);
        builder.setCancelable(true);
        // Cancel uses dismiss kind 2. Continue hands off to MultiActionDialogListener kind 1, so
        // any further action runs in that listener rather than here.
        builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(2));
        builder.setPositiveButton(R.string.action_continue, new MultiActionDialogListener(this.activity, 1));
        builder.show();
    }
}
