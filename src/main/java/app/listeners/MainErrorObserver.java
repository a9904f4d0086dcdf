/*
 * LiveData observer for the main activity whose kind selects what it watches. Kind 0 receives the
 * selected server entry and keeps the activity's current server id and server button in step with
 * it. Kind 1 receives a VPN error and turns it into a toast, error text or dialog. Any other kind
 * receives a readiness flag that toggles the free-tier sheet's progress bar. Errors are checked
 * from most to least specific: null, unknown host, a wrapped network error with code 4300,
 * backend, traffic exceeded, and a generic toast for the rest.
 */
package app.listeners;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import billing.ExtractFunction;
import servers.ServerEntry;
import app.tasks.SheetsBinding;
import util.AppUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.modules.network.NetworkException;
import com.lanlalin.netgood.providers.vpn.exceptions.TrafficExceededException;
import com.lanlalin.netgood.ui.activities.MainActivity;
import com.lanlalin.netgood.ui.components.layout.FreemiumSheetView;
import com.wireguard.android.backend.BackendException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Optional;

public final class MainErrorObserver implements Observer {

    public final int kind;

    public final MainActivity activity;

    public MainErrorObserver(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        if (this.kind != 0) {
            String message;
            if (this.kind != 1) {
                // The flag must not be null, because !ready unboxes it. The progress bar shows
                // while ready is false.
                Boolean ready = (Boolean) obj;
                SheetsBinding sheetsBinding = this.activity.freemiumSheet;
                // Without a free-tier sheet binding the flag is dropped.
                if (sheetsBinding != null) {
                    ((FreemiumSheetView) sheetsBinding.sheetView).setProgressbarVisibility(!ready);
                }
            } else {
                Throwable error = (Throwable) obj;
                this.activity.getClass();
                if (error == null) {
                    Toast.makeText(this.activity, R.string.error_vpn_common, Toast.LENGTH_LONG).show();
                } else if (error instanceof UnknownHostException) {
                    MainActivity mainActivity = this.activity;
                    mainActivity.showError(mainActivity.getString(R.string.error_unknown_host_exception));
                } else {
                    // Only an IOException whose direct cause is a NetworkException reaches the
                    // code check. A different shape, a code other than 4300, or a 4300 error with
                    // another name falls through to the checks below.
                    if ((error instanceof IOException) && error.getCause() != null && (error.getCause() instanceof NetworkException)) {
                        NetworkException e = (NetworkException) error.getCause();
                        if (e.code == 4300) {
                            String errorName = e.error;
                            int dismissKind = 0;
                            // NO_TRAFFIC shows a dialog that cannot be cancelled by back or
                            // outside taps. It offers cancel (dismiss kind 2) or the store (action
                            // kind 1).
                            if ("NO_TRAFFIC".equals(errorName)) {
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity);
                                builder.setTitle(R.string.vpn_no_traffic_title);
                                builder.setMessage(R.string.vpn_no_traffic_message);
                                builder.setCancelable(false);
                                builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(2));
                                builder.setPositiveButton(R.string.go_to_store, new MainActionClickListener(this.activity, 1));
                                builder.show();
                                // Traffic figures reload while the dialog is up. The return skips
                                // the generic handling below.
                                this.activity.trafficViewModel.loadTraffic();
                                return;
                            } else if ("SERVER_NOT_FOUND".equals(errorName)) {
                                // SERVER_NOT_FOUND reads the currently selected server from the
                                // config view model, so the message can name it.
                                Object current = this.activity.configViewModel.selectedServer.getValue();
                                // The name is "" when nothing is selected, which selects the
                                // message without a server name.
                                String serverName = (String) Optional.ofNullable((ServerEntry) current).map(new ExtractFunction(3)).orElse("");
                                // A selected entry named "Tokyo" gives message_1 with "Tokyo"
                                // filled in. An empty or missing name gives message_2.
                                if (AppUtils.isEmpty(serverName)) {
                                    message = this.activity.getString(R.string.server_not_found_message_2);
                                } else {
                                    message = this.activity.getString(R.string.server_not_found_message_1, serverName);
                                }
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity);
                                builder.setTitle(R.string.server_not_found);
                                builder.setMessage(message);
                                // Unlike the traffic dialog, this one can be cancelled. Its single
                                // OK button uses dismiss kind 0.
                                builder.setCancelable(true);
                                builder.setNeutralButton(android.R.string.ok, new DismissClickListener(dismissKind));
                                builder.show();
                                return;
                            }
                        }
                    }
                    if (error instanceof BackendException) {
                        MainActivity mainActivity = this.activity;
                        // The name of the backend's reason enum is inserted into the error text.
                        mainActivity.showError(mainActivity.getString(R.string.error_wg_backend, ((BackendException) error).getReason().name()));
                    } else if (error instanceof TrafficExceededException) {
                        // Traffic-exceeded errors get their own toast. Every other error gets the
                        // generic one.
                        Toast.makeText(this.activity, R.string.error_vpn_traffic_exceeded, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this.activity, R.string.error_vpn_common, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            int type;
            // Kind 0: a null entry gives type 1, which does nothing, so the id and the button text
            // stay as they were.
            ServerEntry serverEntry = (ServerEntry) obj;
            this.activity.getClass();
            if (serverEntry == null) {
                type = 1;
            } else {
                type = 0;
            }
            if (type == 0) {
                // Switching to a different server while the tunnel is up asks before reconnecting.
                // The current id is not updated in that case, so the dialog's listeners get the
                // entry instead. currentServerId must be non-null for the equals call.
                if (!this.activity.currentServerId.equals(serverEntry.id) && this.activity.vpnViewModel.isVpnUp()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity);
                    builder.setTitle(R.string.vpn_reconnect_title);
                    builder.setMessage(R.string.vpn_reconnect_message);
                    // Cancelling the dialog hands the chosen entry to the cancel listener. The
                    // cancel button uses DialogButtonListener kind 0, and the connect button
                    // receives the entry.
                    MainCancelListener cancelListener = new MainCancelListener(this.activity, serverEntry);
                    builder.setOnCancelListener(cancelListener);
                    builder.setNegativeButton(android.R.string.cancel, new DialogButtonListener(0));
                    builder.setPositiveButton(R.string.vpn_connect, new VpnConnectDialogListener(this.activity, serverEntry));
                    builder.show();
                } else {
                    // Same server, or tunnel down: the choice is recorded without a dialog.
                    this.activity.currentServerId = serverEntry.id;
                }
                // The button shows the new name in both branches, even before a reconnect is
                // confirmed.
                this.activity.binding.serverBar.btnServer.setText(serverEntry.name);
            }
        }
    }
}
