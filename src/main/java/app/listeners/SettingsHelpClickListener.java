/*
 * Click handler for the settings screen. Kind 0 opens the help center and any other kind opens the
 * exclusion management screen, each as a new activity on top of settings.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.lanlalin.netgood.ui.activities.HelpCenterActivity;
import com.lanlalin.netgood.ui.activities.ManageExclusionActivity;
import com.lanlalin.netgood.ui.activities.SettingsActivity;

public final class SettingsHelpClickListener implements View.OnClickListener {

    public final int kind;

    public final SettingsActivity activity;

    public SettingsHelpClickListener(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            this.activity.getClass();
            this.activity.startActivity(new Intent(this.activity, ManageExclusionActivity.class));
            // The return keeps a nonzero kind from also opening the help center.
            return;
        }
        this.activity.getClass();
        this.activity.startActivity(new Intent(this.activity, HelpCenterActivity.class));
    }
}
