package app.listeners;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s_2;

import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.components.layout.FreemiumSheetView;
import com.lanlalin.netgood.ui.components.layout.PremiumSheetView;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

import app.tunnel.TrafficStatus;
import app.vpn.VpnManager;

/**
 * Kind 0 syncs the VPN state from the backend; kind 1 moves the sheet to the premium divider, any
 * other kind to the freemium divider.
 */
public final class MainLayoutRunnable implements Runnable {

    public final int kind;

    public final MainActivity activity;

    public MainLayoutRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            if (this.kind != 1) {
                // Target is the sheet's top plus the divider offset inside it, e.g. 1200 + 48 =
                // 1248.
                int top = ((FreemiumSheetView) this.activity.freemiumSheet.sheetRoot).getTop() + ((FreemiumSheetView) this.activity.freemiumSheet.sheetView).getDividerTop();
                this.activity.sheetBehavior.B(top, true);
            } else {
                int top2 = ((PremiumSheetView) this.activity.premiumSheet.premiumRoot).getTop() + ((PremiumSheetView) this.activity.premiumSheet.premiumView).getDividerTop();
                this.activity.sheetBehavior.B(top2, true);
            }
        } else {
            VpnViewModel model = this.activity.vpnViewModel;
            TrafficStatus.State up = TrafficStatus.State.UP;
            VpnManager.Connection connection = model.vpnManager.connection;
            TrafficStatus tunnel = connection.tunnel;
            // The tunnel counts as up only while it is the backend's active one
            boolean isUp = up.equals(connection.backend.activeTunnel == tunnel ? up : TrafficStatus.State.DOWN);
            s_2 liveState = model.liveState;
            if (isUp) {
                VpnViewModel.VpnState vpnState = VpnViewModel.VpnState.UP;
                Object current = liveState.e;
                // Set only when it differs, so observers are not notified again for the same
                // state; a value equal to LiveData.k_3 counts as none.
                if (!vpnState.equals(current != LiveData.k_3 ? current : null)) {
                    liveState.k(vpnState);
                }
            } else {
                VpnViewModel.VpnState vpnState = VpnViewModel.VpnState.DOWN;
                Object current = liveState.e;
                if (!vpnState.equals(current != LiveData.k_3 ? current : null)) {
                    liveState.k(vpnState);
                }
            }
        }
    }
}
