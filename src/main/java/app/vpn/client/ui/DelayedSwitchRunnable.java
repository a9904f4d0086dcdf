/*
 * Runnable that sets the main screen's VPN switch on through setSwitchChecked; it holds only the
 * screen and reads nothing else when it runs.
 */
package app.vpn.client.ui;

import com.lanlalin.netgood.activities.MainActivity2;

/** Turns the switch on for a VPN that is already connected. */
public final class DelayedSwitchRunnable implements Runnable {
    public final MainActivity2 activity;

    public DelayedSwitchRunnable(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setSwitchChecked(true);
    }
}
