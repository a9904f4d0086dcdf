/*
 * Runnable that sets the main screen's VPN switch off through setSwitchChecked; it holds only the
 * screen and reads nothing else when it runs.
 */
package app.vpn.client.ui;

import com.lanlalin.netgood.activities.MainActivity2;

/** Turns the switch off for a VPN service that has not started. */
public final class DelayedDisconnectRunnable implements Runnable {
    public final MainActivity2 activity;

    public DelayedDisconnectRunnable(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setSwitchChecked(false);
    }
}
