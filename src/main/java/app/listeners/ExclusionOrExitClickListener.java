/*
 * Dialog button handler with two actions chosen by kind. Kind 0 confirms exclusions on a
 * ManageExclusionActivity, and any other kind shuts the app down from a StartupActivity. The owner
 * is cast on click, so it must match the kind.
 */
package app.listeners;

import android.content.DialogInterface;

import app.base.BaseActivity;
import com.lanlalin.netgood.ui.activities.ManageExclusionActivity;
import com.lanlalin.netgood.ui.activities.StartupActivity;

public final class ExclusionOrExitClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseActivity owner;

    public ExclusionOrExitClickListener(final BaseActivity owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (kind) {
        case 0: {
            ManageExclusionActivity activity = (ManageExclusionActivity) owner;
            // The dialog is closed before confirmExclusions runs.
            dialog.dismiss();
            activity.confirmExclusions();
        }
        break;
        default: {
            StartupActivity activity = (StartupActivity) owner;
            dialog.dismiss();
            // The task is removed from recents, and then the process kills itself by its own pid.
            activity.finishAndRemoveTask();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        break;
        }
    }
}
