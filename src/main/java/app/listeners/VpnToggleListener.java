/*
 * Handles the main VPN switch. Turning it on while the tunnel is not up either asks for VPN
 * consent or, with consent given, marks the state as preparing and starts the connection on a
 * background pool. Turning it off while up asks to confirm the disconnect. Turning it off
 * otherwise runs a manager task in the background and marks the state down.
 */
package app.listeners;

import android.content.Intent;
import android.net.VpnService;
import android.widget.CompoundButton;

import androidx.lifecycle.MutableLiveData;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.activities.VPNConsentActivity;
import com.lanlalin.netgood.ui.components.SwitchTertiary;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

import app.async.TaskExecutors;
import app.tasks.ActionRunnable;
import app.vpn.RunnableTask;
import app.vpn.ServerLoader;

public final class VpnToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;

    public VpnToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Checking the switch while the tunnel is already up does nothing.
            if (!this.activity.vpnViewModel.isVpnUp()) {
                // VpnService.prepare returns an intent only while VPN permission has not been
                // granted. In that case the app's consent screen is launched instead of
                // connecting.
                if (VpnService.prepare(this.activity) != null) {
                    this.activity.vpnConsentLauncher.launch(new Intent(this.activity, VPNConsentActivity.class));
                } else {
                    VpnViewModel model = this.activity.vpnViewModel;
                    MutableLiveData<VpnViewModel.VpnState> liveState = model.liveState;
                    VpnViewModel.VpnState preparing = VpnViewModel.VpnState.PREPARING;
                    // Both the live data and the model's own state field are set, so readers of
                    // either see PREPARING before the background work starts.
                    liveState.setValue(preparing);
                    model.state = preparing;
                    ServerLoader manager = model.vpnManager;
                    manager.getClass();
                    // Connection work runs on the shared thread pool. setValue above must stay on
                    // the main thread.
                    TaskExecutors.threadPool.execute(new ActionRunnable(5, manager));
                }
            }
        } else if (this.activity.vpnViewModel.isVpnUp()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity);
            builder.setTitle(R.string.disconnect_vpn);
            builder.setMessage(R.string.disconnect_vpn_msg);
            builder.setCancelable(true);
            builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(1));
            builder.setPositiveButton(R.string.title_disconnect, new MainDialogClickListener2(this.activity, 0));
            builder.create().show();
            // Puts the switch back to ON, so it does not show off before the disconnect is
            // confirmed.
            this.activity.updateVpnSwitch(true, SwitchTertiary.State.ON);
        } else {
            VpnViewModel model = this.activity.vpnViewModel;
            ServerLoader manager = model.vpnManager;
            manager.getClass();
            // The manager task runs in the background, and the state is set to DOWN right away
            // without waiting for that task.
            TaskExecutors.threadPool.execute(new RunnableTask(manager, 0));
            VpnViewModel.VpnState down = model.state = VpnViewModel.VpnState.DOWN;
            model.liveState.setValue(down);
        }
    }
}
