/*
 * Runnable that has the screen refresh its upgrade status when it fires; it holds only the screen
 * and carries no data of its own.
 */
package app.vpn.client.ui;

import com.lanlalin.netgood.activities.MainActivity2;

/** The refresh that the main screen schedules. */
public final class ScheduleRefreshRunnable implements Runnable {
    public final MainActivity2 activity;

    public ScheduleRefreshRunnable(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshUpgradeStatus();
    }
}
