/*
 * Listener on the screen's HSwitch that has the screen recompute its status icon on every state
 * change; the switch passed to the callback is not read.
 */
package app.vpn.client.ui;

import com.lanlalin.netgood.activities.MainActivity2;
import com.lanlalin.netgood.views.HSwitch;

/** The switch's state (on or off, connected or not) shows in the status icon. */
public final class MainActivityStateListener implements HSwitch.StateListener {
    public final MainActivity2 activity;

    public MainActivityStateListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(HSwitch view) {
        activity.updateStatusIcon();
    }
}
