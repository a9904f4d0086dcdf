/*
 * Runnable that handles the main screen's "sku" command by expanding the bottom sheet and then
 * asking the screen to launch the purchase.
 */
package app.vpn.client.ui;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanlalin.netgood.activities.MainActivity2;

/**
 * The "sku" command (the settings' upgrade row): the upgrade sheet opens and the purchase starts
 * if the store's product is known by then; if not, nothing starts and the sheet stays open with its
 * upgrade button.
 */
public final class SkuCommandRunnable implements Runnable {
    public final MainActivity2 activity;

    public SkuCommandRunnable(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The sheet is expanded first, so it is already open whether or not launchPurchase starts
        // anything.
        activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        activity.launchPurchase();
    }
}
