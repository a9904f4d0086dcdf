/*
 * Dialog button handler that selects, in the config view model, the server id the settings
 * activity currently holds, then closes the dialog. VpnConnectClickListener writes that same
 * currentServerId field when a server is chosen.
 */
package app.listeners;

import android.content.DialogInterface;

import com.lanlalin.netgood.ui.activities.SettingsActivity;
import com.lanlalin.netgood.ui.viewmodel.ConfigViewModel;

public final class ConfigResetClickListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;
    public final ConfigViewModel viewModel;

    public ConfigResetClickListener(final SettingsActivity activity, final ConfigViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final String serverId;
        // Reads the id at click time, not when the listener was built.
        serverId = activity.currentServerId;
        viewModel.selectServer(serverId);
        // The dialog is dismissed only after selectServer returns.
        dialog.dismiss();
    }
}
