/*
 * Runnable that stores the bound VPNService on the loading screen's checker.
 */
package c.c.a.a;

import com.lanlalin.netgood.activities.LoadingActivity;
import com.lanlalin.netgood.core.vpn.VPNService;

/** Hands the bound VPN service to the loading screen's checker (the device support check needs it). */
public final class ConnectRunnable implements Runnable {
    public final LoadingActivity activity;
    public final VPNService service;

    public ConnectRunnable(LoadingActivity activity, VPNService service) {
        this.activity = activity;
        this.service = service;
    }

    @Override
    public void run() {
        // Only the reference is stored, replacing any earlier one; nothing is checked or started
        // here.
        activity.checker.service = service;
    }
}
