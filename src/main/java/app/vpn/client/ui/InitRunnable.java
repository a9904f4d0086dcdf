/*
 * Runnable that sets the main screen's two status lines to the disconnected and idle strings,
 * passing resource ids that the screen's setters resolve.
 */
package app.vpn.client.ui;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.activities.MainActivity2;

/** The main screen's status while it is made, before the VPN service is bound: disconnected. */
public final class InitRunnable implements Runnable {
    public final MainActivity2 activity;

    public InitRunnable(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setMajorStatus(R.string.vpn_disconnected);
        activity.setMinorStatus(R.string.vpnm_idle);
    }
}
