/*
 * Dismisses the rating dialog, stores TRUE under exp_rating_disabled in the app preferences, then
 * calls onRatingDialogClosed with false. The preference is already stored when that callback runs.
 */
package app.listeners;

import android.content.DialogInterface;

import com.lanlalin.netgood.ui.activities.MainActivity;

public final class RatingDisabledDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RatingDisabledDialogListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final MainActivity activity = this.activity;
        dialogInterface.dismiss();
        activity.appStateViewModel.preferences.store.put(Boolean.class, Boolean.TRUE, "exp_rating_disabled");
        activity.onRatingDialogClosed(false);
    }
}
