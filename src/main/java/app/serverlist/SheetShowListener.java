/*
 * Runs when the server list dialog appears: it finds the bottom sheet, sets its peek height to
 * zero, adds SheetStateCallback so collapsed or hidden states dismiss the fragment, stretches the
 * root to the screen height and expands it.
 */
package app.serverlist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanlalin.netgood.R;

import java.util.ArrayList;

public final class SheetShowListener implements DialogInterface.OnShowListener {

    public final ServerListFragment fragment;
    public final Dialog dialog;

    public SheetShowListener(ServerListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(dialog.findViewById(R.id.design_bottom_sheet));
        // With peek height zero, a collapsed sheet is not visible, and the added callback then
        // dismisses the fragment.
        behavior.setPeekHeight(0, false);
        SheetStateCallback callback = new SheetStateCallback(fragment);
        behavior.addBottomSheetCallback(callback);

        // Stretch the sheet to the full screen height before expanding it.
        ViewGroup.LayoutParams params;
        // Requires the fragment's binding to still be set, so this must run while its view exists.
        View root = (CoordinatorLayout) fragment.binding.root;
        params = root.getLayoutParams();
        // Uses the whole display's height in pixels, from system resources rather than this
        // window.
        params.height = Resources.getSystem().getDisplayMetrics().heightPixels;
        root.setLayoutParams(params);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
