/*
 * Base receiver that turns system screen broadcasts and network callbacks into two abstract calls
 * a subclass implements: screen state and network availability. The network callback reports every
 * network gained or lost. A screen-on broadcast re-reports whether any active network exists.
 */
package com.client.app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Tells the VPN service of the screen (the screen broadcasts that it registers this receiver for)
 * and of the network (networkCallback, which it registers with the ConnectivityManager). When the
 * screen comes back on, the network state is told again, so that a tunnel paused with the screen
 * can go on.
 */
public abstract class ConnectivityListener extends BroadcastReceiver {
    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            setNetworkAvailable(true);
        }

        @Override
        public void onLost(Network network) {
            setNetworkAvailable(false);
        }
    };

    public abstract void setNetworkAvailable(boolean available);

    public abstract void onScreenState(boolean on);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action except screen-off counts as on, so every other broadcast this receiver gets
        // also leads to the network check below.
        boolean on = !Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
        onScreenState(on);
        if (on) {
            setNetworkAvailable(context.getSystemService(ConnectivityManager.class).getActiveNetwork() != null);
        }
    }

    public void unregister(Context context) {
        try {
            // The system throws IllegalArgumentException for a callback that is not registered, so
            // repeated calls end quietly.
            context.getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException notRegistered) {
            // Already unregistered: the service unregisters after a stop and again when destroyed.
        }
    }
}
