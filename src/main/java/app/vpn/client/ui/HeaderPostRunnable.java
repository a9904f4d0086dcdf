/*
 * Runnable meant to run after layout, when getHeight returns the measured size; run before layout,
 * it would store 0. SheetPostRunnable adds the stored headerHeight to the peek height, so this
 * must run first.
 */
package app.vpn.client.ui;

import android.view.View;

import com.lanlalin.netgood.activities.MainActivity2;

/** Once laid out, the sheet's header gives its height, which the sheet's slide scales. */
public final class HeaderPostRunnable implements Runnable {
    public final MainActivity2 activity;
    public final View header;

    public HeaderPostRunnable(MainActivity2 activity, View header) {
        this.activity = activity;
        this.header = header;
    }

    @Override
    public void run() {
        activity.headerHeight = header.getHeight();
    }
}
