/*
 * Opens the screen for managing which apps the VPN excludes.
 */
package app.client.main.ui;

import android.content.Intent;
import android.view.View;

import com.lanlalin.netgood.activities.AdvancedActivity;
import com.lanlalin.netgood.activities.ManageExclusionActivity;

/** Opens the list of apps that bypass the VPN. */
public final class AddExclusionListener implements View.OnClickListener {
    public final AdvancedActivity activity;

    public AddExclusionListener(AdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ManageExclusionActivity.class));
    }
}
