/*
 * Click handler that opens ServerActivity from the settings screen with an explicit intent and no
 * extras; the settings screen stays below it.
 */
package c.c.a.a;

import android.content.Intent;
import android.view.View;

import com.lanlalin.netgood.activities.ServerActivity;
import com.lanlalin.netgood.activities.SettingActivity;

/** The settings' server row: the server picker, with its up arrow. */
public final class ServerListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ServerListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ServerActivity.class));
    }
}
