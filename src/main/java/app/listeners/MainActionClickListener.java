/*
 * Dialog button handler for the main activity whose action is chosen by the kind given at
 * construction. Kind 0 dismisses the dialog and opens the battery-settings help screen. Kind 1
 * opens the store and then dismisses. Any other kind dismisses and passes false to the activity's
 * dialog-result handler.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanlalin.netgood.ui.activities.HelpBatterySettingsActivity;
import com.lanlalin.netgood.ui.activities.MainActivity;

public final class MainActionClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final MainActivity activity;

    public MainActionClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0 -> {
                this.activity.getClass();
                dialogInterface.dismiss();
                this.activity.startActivity(new Intent(this.activity, HelpBatterySettingsActivity.class));
            }
            case 1 -> {
                this.activity.openStore();
                dialogInterface.dismiss();
            }
            default -> {
                this.activity.getClass();
                dialogInterface.dismiss();
                // Any kind other than 0 or 1 ends here, so kind 2, for example, always reports a
                // false result.
                this.activity.handleDialogResult(false);
            }
        }
    }
}
