/*
 * Runnable that applies an account's plan to the main screen's bottom sheet and overlay; the
 * premium flag is fixed when the object is built, so each run applies the plan as it stood then.
 */
package app.vpn.client.ui;

import android.view.View;

import com.lanlalin.netgood.activities.MainActivity2;

/**
 * The upgrade sheet and its overlay for the account's plan: the screen passes true for a premium
 * account, which has nothing to upgrade, and the sheet goes; false brings it back.
 */
public final class BottomSheetRunnable implements Runnable {
    public final MainActivity2 activity;
    public final boolean premium;

    public BottomSheetRunnable(MainActivity2 activity, boolean premium) {
        this.activity = activity;
        this.premium = premium;
    }

    @Override
    public void run() {
        activity.bottomSheetContainer.setVisibility(premium ? View.GONE : View.VISIBLE);
        // Only a premium account touches the overlay, setting it invisible; for a free account the
        // overlay is left as it is.
        if (premium) {
            activity.overlayView.setVisibility(View.INVISIBLE);
        }
    }
}
