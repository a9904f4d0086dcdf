/*
 * Observer for the settings screen that receives the selected server. When the tunnel is up and
 * the server differs from the current one, it asks whether to reconnect; otherwise it records the
 * new id. Both view models are captured at construction so that the dialog buttons can act on
 * them.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.SettingsActivity;
import com.lanlalin.netgood.ui.viewmodel.ConfigViewModel;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

import servers.ServerEntry;

public final class SettingsConfigObserver implements Observer {

    public final SettingsActivity activity;
    public final VpnViewModel vpnModel;
    public final ConfigViewModel configModel;

    public SettingsConfigObserver(SettingsActivity activity, VpnViewModel vpn, ConfigViewModel config) {
        this.activity = activity;
        this.vpnModel = vpn;
        this.configModel = config;
    }

    @Override
    public final void onChanged(Object obj) {
        ServerEntry serverEntry = (ServerEntry) obj;
        this.activity.getClass();
        // A null selection is ignored entirely, leaving the label and id as they were.
        if (serverEntry != null) {
            // currentServerId must be non-null for the equals call.
            if (!this.activity.currentServerId.equals(serverEntry.id) && this.vpnModel.isVpnUp()) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity);
                builder.setTitle(R.string.vpn_reconnect_title);
                builder.setMessage(R.string.vpn_reconnect_message);
                // Cancel receives the config model, and connect receives the chosen entry and the
                // VPN model. The id is left unchanged here.
                builder.setNegativeButton(android.R.string.cancel, new ConfigResetClickListener(this.activity, this.configModel));
                builder.setPositiveButton(R.string.vpn_connect, new VpnConnectClickListener(this.activity, serverEntry, this.vpnModel));
                builder.show();
            } else {
                // Same server, or tunnel down: the id changes without a dialog.
                this.activity.currentServerId = serverEntry.id;
            }
            // The row shows the new name even while the reconnect dialog is pending.
            this.activity.binding.serverRow.serverName.setText(serverEntry.name);
        }
    }
}
