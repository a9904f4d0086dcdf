/*
 * Finishes the exclusion management activity whenever the dialog it is attached to is dismissed,
 * by any route. MultiCaseObserver attaches it to the app-list load error dialog, so closing that
 * dialog also leaves the screen.
 */
package app.listeners;

import android.content.DialogInterface;

import com.lanlalin.netgood.ui.activities.ManageExclusionActivity;

public final class ExclusionDismissListener implements DialogInterface.OnDismissListener {
    public final ManageExclusionActivity activity;

    /**
     * @param activity ManageExclusionActivity
     */
    public ExclusionDismissListener(final ManageExclusionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        activity.finish();
    }
}
