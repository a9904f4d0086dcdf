/*
 * When a dialog is cancelled, puts the main activity's current server back as the selection,
 * unless it already equals the dialog's server.
 */
package app.listeners;

import android.content.DialogInterface;

import com.lanlalin.netgood.ui.activities.MainActivity;

import servers.ServerEntry;
import util.AppUtils;

public final class MainCancelListener implements DialogInterface.OnCancelListener {

    public final MainActivity activity;
    public final ServerEntry server;

    public MainCancelListener(MainActivity mainActivity, ServerEntry serverEntry) {
        this.activity = mainActivity;
        this.server = serverEntry;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // With no current server id nothing is restored. If the ids match, the selection is
        // already right, so selectServer is skipped.
        if (AppUtils.isNotEmpty(activity.currentServerId)) {
            if (activity.currentServerId.equals(server.id)) {
                return;
            }
            activity.configViewModel.selectServer(activity.currentServerId);
        }
    }
}
