/*
 * Click handler for the settings screen whose action is chosen by kind. Kind 0 acts as back. Kind
 * 1 finishes with an OK result carrying a store flag. Any other kind opens the battery-settings
 * help screen on top of settings.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanlalin.netgood.ui.activities.HelpBatterySettingsActivity;
import com.lanlalin.netgood.ui.activities.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {

    public final int kind;

    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0 -> {
                // Goes through the activity's normal back handling rather than finishing directly.
                this.activity.onBackPressed();
            }
            case 1 -> {
                this.activity.getClass();
                Intent intent = new Intent();
                intent.putExtra("com.example.netgood.settings.store", true);
                // The intent carries the store extra back to the
                // activity that started this one for a result.
                this.activity.setResult(Activity.RESULT_OK, intent);
                // setResult is called before finish, so the result and its extra are delivered to
                // the caller.
                this.activity.finish();
            }
            default -> {
                this.activity.getClass();
                // The settings screen stays on the back stack beneath the help screen.
                this.activity.startActivity(new Intent(this.activity, HelpBatterySettingsActivity.class));
            }
        }
    }
}
