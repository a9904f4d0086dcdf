package app.serverlist;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Dismisses the fragment when the sheet settles collapsed or hidden.
 */
public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final ServerListFragment fragment;

    public SheetStateCallback(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSlide(View view, float offset) {}

    @Override
    public final void onStateChanged(View view, int state) {
        // Collapsed or hidden sheets close the dialog.
        if (BottomSheetBehavior.STATE_COLLAPSED == state || BottomSheetBehavior.STATE_HIDDEN == state) {
            fragment.dismiss();
        }
    }
}
