/*
 * Click handler on the main screen: mode 0 expands the bottom sheet, and any other mode shows a
 * new server list fragment as a dialog.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanlalin.netgood.ui.activities.MainActivity;

import app.serverlist.ServerListFragment;

public final class MainSheetClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainSheetClickListener(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            default: {
                // Each click builds a new fragment with an empty bundle, so a fragment is shown
                // with fresh, non-null arguments every time.
                final Bundle bundle = new Bundle();
                final ServerListFragment serverListFragment = new ServerListFragment();
                serverListFragment.setArguments(bundle);
                serverListFragment.show(this.activity.getSupportFragmentManager(), "ServerListFragment");
                return;
            }
            case 0:
                break;
        }
        // Expand the bottom sheet unless it already is (state 3).
        final BottomSheetBehavior behavior = this.activity.bottomSheetBehavior;
        if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
