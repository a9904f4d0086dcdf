/*
 * Lets the account screen hand its countdown tick to a Handler or view as a Runnable.
 */
package app.client.main.ui;

import com.lanlalin.netgood.activities.AccountActivity;

/** One tick of the account screen's countdown to the next free data. */
public final class CountdownRunnable implements Runnable {
    public final AccountActivity activity;

    public CountdownRunnable(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each tick only calls back into the activity, which decides whether to schedule the next
        // one.
        activity.scheduleCountdown();
    }
}
