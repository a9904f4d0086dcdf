/*
 * Click handler on the sheet container that expands the main screen's bottom sheet.
 */
package app.vpn.client.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanlalin.netgood.activities.MainActivity2;

/** A tap on the collapsed sheet opens it. */
public final class SheetContainerClickListener implements View.OnClickListener {
    public final MainActivity2 activity;

    public SheetContainerClickListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the collapsed state is acted on; a tap while the sheet is expanded, dragging or
        // settling is ignored, so this handler never closes the sheet.
        if (activity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
