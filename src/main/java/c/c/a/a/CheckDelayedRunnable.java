/*
 * Runnable that starts the loading screen's check sequence after a delay.
 */
package c.c.a.a;

import com.lanlalin.netgood.activities.LoadingActivity;

/** Starts the loading screen's first check, unless the checks have begun. */
public final class CheckDelayedRunnable implements Runnable {
    public final LoadingActivity activity;

    public CheckDelayedRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A negative index means no check has started yet; if ResultCallback or another path has
        // already advanced the checker, this run does nothing, so the first check does not start
        // twice.
        if (activity.checker.index < 0) {
            activity.checker.next();
        }
    }
}
