/*
 * Observer for the main activity with three roles chosen by kind. Kind 0 drains purchases queued
 * in the billing view model and launches the purchase flow with them. Kind 1 reacts to VPN state
 * changes by updating the switch, the label and follow-up work. Any other kind shows daily traffic
 * on the free-tier sheet. The VPN path keeps the wasConnected flag across calls, so leaving the
 * connected state refreshes billing and reloads traffic once per connection.
 */
package app.listeners;

import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.components.SwitchTertiary;
import com.lanlalin.netgood.ui.components.layout.FreemiumSheetView;
import com.lanlalin.netgood.ui.viewmodel.AppStateViewModel;
import com.lanlalin.netgood.ui.viewmodel.BillingViewModel;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

import app.billing.PurchaseInfo;
import app.tasks.SheetsBinding;
import app.traffic.dao.TrafficEntity;

import java.util.ArrayList;
import java.util.List;

public final class MainVpnObserver implements Observer {

    public final int kind;

    public final MainActivity activity;

    public MainVpnObserver(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        if (this.kind == 0) {
            List<PurchaseInfo> pending;
            boolean isEmpty;
            BillingViewModel model = this.activity.billingViewModel;
            // Copying and clearing under the model's lock means each queued purchase is taken by
            // only one drain. The launch happens after the lock is released.
            synchronized (model.lock) {
                pending = null;
                // With no queued purchases, pending stays null, isEmpty becomes true and nothing
                // is launched.
                if (model.purchases.size() > 0) {
                    pending = new ArrayList<>();
                    for (int i = 0; i < model.purchases.size(); i++) {
                        pending.add((PurchaseInfo) model.purchases.valueAt(i));
                    }
                    model.purchases.clear();
                }
                isEmpty = pending == null;
            }
            if (!isEmpty) {
                // The activity's pending flag is set before the launcher starts.
                this.activity.hasPendingPurchases = true;
                this.activity.purchaseLauncher.launch(pending);
            }
        } else if (this.kind != 1) {
            TrafficEntity entity = (TrafficEntity) obj;
            SheetsBinding sheetsBinding = this.activity.freemiumSheet;
            // Without a free-tier sheet binding the daily traffic is dropped.
            if (sheetsBinding != null) {
                ((FreemiumSheetView) sheetsBinding.sheetView).setDailyTraffic(entity);
            }
        } else {
            VpnViewModel.VpnState state = (VpnViewModel.VpnState) obj;
            this.activity.getClass();
            Log.w("MainActivity", "Vpn state = " + state);
            // Ordinals: 0 connecting, 1 connected, 2 idle
            int ordinal = state.ordinal();
            if (ordinal == 0) {
                // Connecting shows the switch on and in its middle position.
                this.activity.updateVpnSwitch(true, SwitchTertiary.State.MIDDLE);
                this.activity.binding.vpnLabel.setText(R.string.vpn_connecting);
            } else if (ordinal == 1) {
                this.activity.binding.vpnLabel.setText(R.string.vpn_connected);
                this.activity.binding.vpnLabel.setTextAppearance(R.style.Widget_App_VpnLabel_TextAppearance_Bold);
                this.activity.updateVpnSwitch(true, SwitchTertiary.State.ON);
                // From Android 13 (API 33), a permission check result other than granted (0) leads
                // to a consent dialog. This is skipped when the preference msg_notify_perm_req is
                // already true, and a missing key counts as false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this.activity, "android.permission.POST_NOTIFICATIONS") != 0) {
                    AppStateViewModel appState = this.activity.appStateViewModel;
                    Boolean fallback = Boolean.FALSE;
                    if (!(Boolean) appState.preferences.store.get(Boolean.class, fallback, "msg_notify_perm_req")) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity);
                        builder.setTitle(R.string.notify_perm_consent_title);
                        builder.setMessage(R.string.notify_perm_consent_message);
                        // The OK button is handled by MainDialogClickListener kind 0.
                        builder.setPositiveButton(android.R.string.ok, new MainDialogClickListener(this.activity, 0));
                        builder.show();
                    }
                }
                // The connection is remembered so that the idle branch knows a session has ended.
                this.activity.wasConnected = true;
                // Free-tier users get fresh traffic figures after connecting.
                if (!this.activity.isPremium) {
                    this.activity.trafficViewModel.loadTraffic();
                }
                // Returning here keeps the bold label style. The other states fall through to the
                // normal style at the end.
                return;
            } else if (ordinal == 2) {
                // Only the first idle state after a connection refreshes billing and reloads
                // traffic. Repeated idle updates skip this because the flag is cleared.
                if (this.activity.wasConnected) {
                    this.activity.billingViewModel.refresh();
                    if (!this.activity.isPremium) {
                        this.activity.trafficViewModel.loadTraffic();
                    }
                    this.activity.wasConnected = false;
                }
                this.activity.binding.vpnLabel.setText(R.string.vpn_idle);
                this.activity.updateVpnSwitch(false, SwitchTertiary.State.OFF);
            }
            // This runs for connecting, idle and any ordinal above 2. An ordinal above 2 changes
            // no text or switch but still resets the style.
            this.activity.binding.vpnLabel.setTextAppearance(R.style.Widget_App_VpnLabel_TextAppearance_Normal);
        }
    }
}
