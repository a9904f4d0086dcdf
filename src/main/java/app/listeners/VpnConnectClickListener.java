/*
 * Dialog confirm handler that connects to a chosen server. It records the server id on the
 * settings activity, marks a start as requested on the VPN view model and queues the loader task
 * on the shared thread pool. It then closes the dialog and shows a short connecting toast.
 * ConfigResetClickListener later reads the same currentServerId.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.async.TaskExecutors;
import servers.ServerEntry;
import app.vpn.RunnableTask;
import app.vpn.ServerLoader;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.activities.SettingsActivity;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

public final class VpnConnectClickListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;
    public final ServerEntry config;
    public final VpnViewModel viewModel;

    public VpnConnectClickListener(final SettingsActivity activity, final ServerEntry config,
                                   final VpnViewModel viewModel) {
        this.activity = activity;
        this.config = config;
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.currentServerId = config.id;
        // The flag is set before the task is queued.
        viewModel.startRequested = true;
        ServerLoader loader = viewModel.vpnManager;
        TaskExecutors.threadPool.execute(new RunnableTask(loader, 1));
        // Dismissal and the toast happen right away, without waiting for the background task.
        dialog.dismiss();
        Toast.makeText(activity, R.string.vpn_connecting, Toast.LENGTH_SHORT).show();
    }

}
