/*
 * Runs on every dismissal of the dialog it is attached to, whichever way that dialog closed. Each
 * run stores true under "msg_battery_saver" in the main activity's preference store.
 */
package app.listeners;

import android.content.DialogInterface;

import com.lanlalin.netgood.ui.activities.MainActivity;

public final class BatterySaverDismissListener implements DialogInterface.OnDismissListener {

    public final MainActivity activity;

    public BatterySaverDismissListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.appStateViewModel.preferences.store.put(Boolean.class, Boolean.TRUE, "msg_battery_saver");
    }
}
