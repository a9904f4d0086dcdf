/*
 * Runnable that redraws the plan part of the main screen and, while the service is bound, asks the
 * screen to schedule the next redraw.
 */
package app.vpn.client.ui;

import app.client.main.core.usage.UsageLimits;
import app.vpn.client.core.prefs.AccountManager;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.activities.MainActivity2;

/**
 * Shows the account's plan: no upgrade sheet for a premium account; for a free one, the sheet
 * with the day's allowance left. While the VPN service is bound it runs again a second later, so
 * the allowance follows the traffic.
 */
public final class RefreshRunnable implements Runnable {
    public final MainActivity2 activity;

    public RefreshRunnable(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean premium = AccountManager.getInstance().isPremium();
        // The premium flag is passed unchanged; the label below is only updated for a free
        // account, so for a premium account it keeps its last text.
        activity.setBottomSheetVisible(premium);
        if (!premium) {
            // The limit_left string is a format pattern whose placeholder receives the text
            // c.b.a.c.a_2.B returns for the screen and the bandwidth left, read at this moment.
            activity.bottomStatusLabel.setText(String.format(activity.getString(R.string.limit_left),
                    c.b.a.c.a_2.B(activity, UsageLimits.getInstance().bandwidthLeft.get())));
        }
        // Each run asks for at most one next run, so a null vpnService ends the repeats until
        // something calls refreshUpgradeStatus again.
        if (activity.vpnService != null) {
            activity.scheduleRefresh();
        }
    }
}
