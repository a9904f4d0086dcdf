/*
 * Click handler that starts AdvancedActivity from the settings screen with an explicit intent; the
 * settings screen is not finished, so it stays below in the back stack.
 */
package c.c.a.a;

import android.content.Intent;
import android.view.View;

import com.lanlalin.netgood.activities.AdvancedActivity;
import com.lanlalin.netgood.activities.SettingActivity;

/** The settings' "more settings" row: the advanced screen. */
public final class AdvancedListener implements View.OnClickListener {
    public final SettingActivity activity;

    public AdvancedListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, AdvancedActivity.class));
    }
}
