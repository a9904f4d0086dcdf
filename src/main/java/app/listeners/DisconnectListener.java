/*
 * Callback interface whose single method receives a DisconnectActivity.
 */
package app.listeners;

import com.lanlalin.netgood.ui.activities.DisconnectActivity;

public interface DisconnectListener {

    void onDisconnect(DisconnectActivity activity);
}
