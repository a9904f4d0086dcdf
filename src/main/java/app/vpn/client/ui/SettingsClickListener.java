/*
 * Click handler that opens SettingActivity from the main screen, adding the premium product's
 * price as the "price" extra when the screen has one.
 */
package app.vpn.client.ui;

import android.content.Intent;
import android.view.View;

import com.lanlalin.netgood.activities.MainActivity2;
import com.lanlalin.netgood.activities.SettingActivity;

/** The settings button (which fades out as the sheet opens): the settings, with the premium price once the store has given it. */
public final class SettingsClickListener implements View.OnClickListener {
    public final MainActivity2 activity;
    public final View button;

    public SettingsClickListener(MainActivity2 activity, View button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SettingActivity.class);
        // With premiumSku null no "price" extra is added at all, so SettingActivity must handle
        // the extra being absent.
        if (activity.premiumSku != null) {
            intent.putExtra("price", activity.premiumSku.getPrice());
        }
        activity.startActivity(intent);
    }
}
