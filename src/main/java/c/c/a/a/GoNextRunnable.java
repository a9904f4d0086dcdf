/*
 * Runnable that moves from the loading screen to the main screen.
 */
package c.c.a.a;

import android.content.Intent;

import com.lanlalin.netgood.activities.LoadingActivity;
import com.lanlalin.netgood.activities.MainActivity2;

/** The checks are done: the main screen replaces the loading screen. */
public final class GoNextRunnable implements Runnable {
    public final LoadingActivity activity;

    public GoNextRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity2.class));
        // finish after startActivity removes the loading screen from the back stack, so Back from
        // the main screen does not return to it.
        activity.finish();
    }
}
