package app.listeners;

import android.content.DialogInterface;

import app.async.TaskExecutors;
import servers.ServerEntry;
import app.vpn.RunnableTask;
import app.vpn.ServerLoader;

import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

/**
 * Confirming the dialog picks the server given at construction, marks a start as requested, queues
 * the start on the shared executor, and then closes the dialog.
 */
public final class VpnConnectDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final ServerEntry server;

    public VpnConnectDialogListener(final MainActivity activity, final ServerEntry server) {
        this.activity = activity;
        this.server = server;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final MainActivity activity = this.activity;
        activity.currentServerId = this.server.id;
        final VpnViewModel viewModel = activity.vpnViewModel;
        viewModel.startRequested = true;
        final ServerLoader vpnManager = viewModel.vpnManager;
        // Mode 1 starts the VPN in the background.
        TaskExecutors.threadPool.execute(new RunnableTask(vpnManager, 1));
        // The dialog closes at once, without waiting for the queued start to run.
        dialogInterface.dismiss();
    }
}
