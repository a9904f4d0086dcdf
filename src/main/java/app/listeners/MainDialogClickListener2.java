/*
 * Dialog button handler for the main screen. Mode 0 stops the VPN and marks its state down. Any
 * other mode dismisses the dialog and calls onRatingDialogClosed with true.
 */
package app.listeners;

import android.content.DialogInterface;

import app.async.TaskExecutors;
import app.vpn.RunnableTask;
import app.vpn.ServerLoader;

import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

public final class MainDialogClickListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainDialogClickListener2(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.mode) {
            default: {
                dialogInterface.dismiss();
                this.activity.onRatingDialogClosed(true);
                return;
            }
            case 0:
                break;
        }
        final MainActivity activity = this.activity;
        final VpnViewModel viewModel = activity.vpnViewModel;
        final ServerLoader vpnManager = viewModel.vpnManager;
        // Mode 0 stops the VPN in the background.
        TaskExecutors.threadPool.execute(new RunnableTask(vpnManager, 0));
        // The state becomes DOWN and is posted to liveState on this thread right away, without
        // waiting for the background stop task to run.
        final VpnViewModel.VpnState state = viewModel.state = VpnViewModel.VpnState.DOWN;
        viewModel.liveState.setValue(state);
        // The dialog is dismissed only after the state change is published.
        dialogInterface.dismiss();
    }
}
