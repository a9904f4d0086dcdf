/*
 * Click handler that returns from the settings to the main screen, carrying the "sku" command.
 */
package c.c.a.a;

import android.content.Intent;
import android.view.View;

import com.lanlalin.netgood.activities.MainActivity2;
import com.lanlalin.netgood.activities.SettingActivity;

/**
 * The settings' upgrade button: back to the main screen below (the settings close), with the
 * command "sku", which starts the purchase there.
 */
public final class UpgradeListener implements View.OnClickListener {
    public final SettingActivity activity;

    public UpgradeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // CLEAR_TOP finishes the screens above an existing main screen, and SINGLE_TOP keeps that
        // instance, so it receives the intent through onNewIntent instead of being created again.
        activity.startActivity(new Intent(activity, MainActivity2.class).putExtra("command", "sku")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
