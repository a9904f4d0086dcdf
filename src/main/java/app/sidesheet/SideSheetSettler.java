/*
 * Runnable that passes a stored state, with false, to the side sheet's t method for the sheet's
 * child view.
 */
package app.sidesheet;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSettler implements Runnable {

    public final SideSheetBehavior sideSheet;

    public final int state;

    public SideSheetSettler(SideSheetBehavior behavior, int s) {
        this.sideSheet = behavior;
        this.state = s;
    }

    @Override
    public final void run() {
        var sheet = sideSheet;
        int state = this.state;
        View child = (View) sheet.n.get();
        // The child comes from a reference that may have been cleared; in that case the run does
        // nothing.
        if (child != null) {
            sheet.t(child, state, false);
        }
    }
}
