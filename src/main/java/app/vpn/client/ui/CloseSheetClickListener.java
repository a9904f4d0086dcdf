/*
 * Click handler that collapses the main screen's bottom sheet through the screen's
 * BottomSheetBehavior.
 */
package app.vpn.client.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanlalin.netgood.activities.MainActivity2;

/** The open sheet's close button (which fades in as the sheet opens): the sheet collapses. */
public final class CloseSheetClickListener implements View.OnClickListener {
    public final MainActivity2 activity;
    public final View button;

    public CloseSheetClickListener(MainActivity2 activity, View button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Setting the state through the behavior, not the view's visibility, moves the sheet down
        // to its peek height instead of removing it.
        activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
