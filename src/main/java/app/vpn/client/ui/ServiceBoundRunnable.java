/*
 * Runnable for the moment the VPN service is bound: it enables the VPN switch, then refreshes the
 * upgrade status, which includes the allowance shown for a free account.
 */
package app.vpn.client.ui;

import com.lanlalin.netgood.activities.MainActivity2;

/** The VPN service is bound: the switch works, and the free allowance left is shown live. */
public final class ServiceBoundRunnable implements Runnable {
    public final MainActivity2 activity;

    public ServiceBoundRunnable(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.vpnSwitch.setEnabled(true);
        activity.refreshUpgradeStatus();
    }
}
