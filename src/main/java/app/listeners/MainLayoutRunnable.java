/*
 * Runnable posted for the main activity with one of two jobs. Kind 0 brings the VPN state live
 * data in line with whether the backend reports the tunnel up. Kind 1 sets the bottom sheet's peek
 * height from the premium sheet layout, and any other kind does the same from the free-tier sheet
 * layout.
 */
package app.listeners;

import androidx.lifecycle.MutableLiveData;

import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.components.layout.FreemiumSheetView;
import com.lanlalin.netgood.ui.components.layout.PremiumSheetView;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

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
                // The peek height is the sheet root's top plus the divider's offset inside the
                // sheet view. For example, root top 400 and divider top 120 give a peek of 520.
                // The second argument animates the change. This branch has no null check, so the
                // free-tier binding must exist when it runs.
                int top = ((FreemiumSheetView) this.activity.freemiumSheet.root).getTop() + ((FreemiumSheetView) this.activity.freemiumSheet.sheetView).getDividerTop();
                this.activity.bottomSheetBehavior.setPeekHeight(top, true);
            } else {
                int top = ((PremiumSheetView) this.activity.premiumSheet.root).getTop() + ((PremiumSheetView) this.activity.premiumSheet.sheetView).getDividerTop();
                this.activity.bottomSheetBehavior.setPeekHeight(top, true);
            }
        } else {
            VpnViewModel model = this.activity.vpnViewModel;
            // The tunnel counts as up only while it is the backend's active one
            boolean isUp = model.isVpnUp();
            MutableLiveData<VpnViewModel.VpnState> liveState = model.liveState;
            // Only UP and DOWN are written here. An intermediate value such as PREPARING is
            // replaced by one of the two whenever this runs.
            if (isUp) {
                VpnViewModel.VpnState vpnState = VpnViewModel.VpnState.UP;
                Object current = liveState.getValue();
                // Set only when it differs, so observers are not notified again for the same
                // state; no value yet counts as none.
                if (!vpnState.equals(current)) {
                    liveState.setValue(vpnState);
                }
            } else {
                VpnViewModel.VpnState vpnState = VpnViewModel.VpnState.DOWN;
                Object current = liveState.getValue();
                if (!vpnState.equals(current)) {
                    liveState.setValue(vpnState);
                }
            }
        }
    }
}
