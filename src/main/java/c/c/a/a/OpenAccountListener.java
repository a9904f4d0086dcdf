/*
 * Click handler that starts AccountActivity from the settings screen, which is not finished and
 * stays below in the back stack.
 */
package c.c.a.a;

import android.content.Intent;
import android.view.View;

import com.lanlalin.netgood.activities.AccountActivity;
import com.lanlalin.netgood.activities.SettingActivity;

/** The settings' account row: the account screen. */
public final class OpenAccountListener implements View.OnClickListener {
    public final SettingActivity activity;

    public OpenAccountListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, AccountActivity.class));
    }
}
