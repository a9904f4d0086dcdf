/*
 * Click handler for the help center screen: mode 0 acts like the back button, and any other mode
 * opens the privacy policy page in the in-app browser.
 */
package app.listeners;

import android.view.View;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.BrowserActivity;
import com.lanlalin.netgood.ui.activities.HelpCenterActivity;

public final class HelpCenterClickListener implements View.OnClickListener {
    public final HelpCenterActivity activity;
    public final int mode;

    public HelpCenterClickListener(final HelpCenterActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            default: {
                BrowserActivity.open(R.string.privacy_policy, this.activity, "https://app-docs.example/materials/{lang}/privacy-policy");
                return;
            }
            case 0:
                break;
        }
        // Delegates to onBackPressed so the activity's normal back handling runs.
        this.activity.onBackPressed();
    }
}
