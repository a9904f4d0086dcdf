/*
 * Runnable that writes an error into the loading screen's status label.
 */
package c.c.a.c;

import com.lanlalin.netgood.activities.LoadingActivity;

/** Shows an error in the loading screen's status: its title, then what went wrong. */
public final class ErrorRunnable implements Runnable {
    public final LoadingActivity activity;
    public final int titleId;
    public final String error;

    public ErrorRunnable(LoadingActivity activity, int titleId, String error) {
        this.activity = activity;
        this.titleId = titleId;
        this.error = error;
    }

    @Override
    public void run() {
        // The title is a string resource resolved at run time, and the error text goes on the next
        // line, e.g. title "Check failed" and error "timeout" show two lines; a null error prints
        // as "null".
        activity.statusLabel.setText(activity.getString(titleId) + "\n" + error);
    }
}
