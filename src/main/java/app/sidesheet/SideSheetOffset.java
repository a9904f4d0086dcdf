/*
 * Side sheet callback that derives an offset from two values of the wrapped SideSheetBehavior.
 */
package app.sidesheet;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetOffset extends SideSheetBaseCallback {

    public final SideSheetBehavior<? extends View> sideSheet;

    public SideSheetOffset(SideSheetBehavior<? extends View> behavior) {
        this.sideSheet = behavior;
    }

    /**
     * Returns a non-negative offset amount.
     */
    public final int computeOffset() {
        var sheet = sideSheet;
        // The result is m_2 minus l, clamped at zero. For example, 300 and 120 give 180, while 100
        // and 120 give 0.
        return Math.max(0, sheet.m_2 - sheet.l);
    }
}
