/*
 * Runnable that sets the bottom sheet's peek height from the card's position plus the stored
 * header height.
 */
package app.vpn.client.ui;

import com.lanlalin.netgood.activities.MainActivity2;

/** Once laid out, the collapsed sheet shows its card down to the end of the header. */
public final class SheetPostRunnable implements Runnable {
    public final MainActivity2 activity;

    public SheetPostRunnable(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // getTop is relative to the card's parent, and headerHeight must already hold
        // HeaderPostRunnable's value; e.g. a card top of 24 px and a 56 px header give an 80 px
        // peek.
        activity.bottomSheetBehavior.setPeekHeight(activity.bottomSheetCard.getTop() + activity.headerHeight);
    }
}
