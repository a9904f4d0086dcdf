/*
 * Runnable that shows an error as a long toast over the main screen, built from a message and an
 * optional detail.
 */
package app.vpn.client.ui;

import android.widget.Toast;

import com.lanlalin.netgood.activities.MainActivity2;

/** Tells the user what went wrong, with the detail under the message when there is one. */
public final class ErrorDisplayRunnable implements Runnable {
    public final MainActivity2 activity;
    public final String detail;
    public final String message;

    public ErrorDisplayRunnable(MainActivity2 activity, String detail, String message) {
        this.activity = activity;
        this.detail = detail;
        this.message = message;
    }

    @Override
    public void run() {
        // A null detail shows the message alone; any other detail goes on a second line, e.g.
        // message "Failed" with detail "timeout" shows "Failed", then "timeout".
        Toast.makeText(activity, detail == null ? message : message + "\n" + detail, Toast.LENGTH_LONG).show();
    }
}
