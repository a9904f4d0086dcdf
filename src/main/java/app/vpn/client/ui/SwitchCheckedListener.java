/*
 * Checked-change listener of the main VPN switch that turns user toggles into service commands.
 * Turning on asks for consent through VpnService.prepare, and start sends SVC_START to VPNService;
 * turning off calls stopVpn on the bound service. PurchaseResultCallback also calls start, so both
 * routes send the same intent.
 */
package app.vpn.client.ui;

import android.content.Intent;
import android.net.VpnService;
import android.widget.CompoundButton;

import com.lanlalin.netgood.activities.MainActivity2;
import com.lanlalin.netgood.core.vpn.VPNService;

/**
 * The user's turn of the VPN switch (the screen's own changes, under switchUpdating, are not).
 * On: the VPN service starts a session, once the system's VPN consent is given; the switch stays
 * locked (purchaseInProgress) until the service unlocks it (state 918), and a turn meanwhile is
 * undone. Off: the service stops the VPN.
 */
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity2 activity;

    public SwitchCheckedListener(MainActivity2 activity) {
        this.activity = activity;
    }

    /** Starts a session of the VPN service. */
    public static void start(MainActivity2 activity) {
        // The intent goes through startService; PurchaseResultCallback calls this same method once
        // consent is given.
        activity.startService(new Intent(activity, VPNService.class).setAction("SVC_START"));
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Checked first, so a change made while switchUpdating is set neither starts nor stops
        // anything and is not flipped back either.
        if (activity.switchUpdating) {
            return;
        }
        if (activity.purchaseInProgress) {
            // While purchaseInProgress is set, any change is reverted by setting the opposite
            // value, e.g. turning the switch off during a start sets it back on.
            activity.setSwitchChecked(!checked);
        } else if (checked) {
            // Set before prepare, so a second toggle arriving before the consent answer or the
            // service start is reverted by the branch above.
            activity.purchaseInProgress = true;
            Intent consent = VpnService.prepare(activity);
            // prepare returns null when consent is already given, and the session starts at once;
            // otherwise the system consent screen is launched and PurchaseResultCallback continues
            // from its answer.
            if (consent != null) {
                activity.purchaseLauncher.launch(consent);
            } else {
                start(activity);
            }
        } else if (activity.vpnService != null) {
            activity.vpnService.stopVpn();
        }
    }
}
