package com.lanlalin.netgood.modules.wireguard;

import android.content.Context;
import android.net.VpnService;
import android.util.Pair;
import android.util.SparseArray;

import com.wireguard.android.backend.BackendException;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;

/**
 * Stand-in for the WireGuard Go backend (GoBackend with its native wg-go library), which needs a
 * device. Like GoBackend it keeps one tunnel up at a time (field b = the current tunnel), refuses
 * to start without a configuration or without VPN consent, and tells the tunnel of each state
 * change. No packets move here: transfer() counts the bytes a device would have moved, and b(t)
 * reports them per peer (GoBackend.getStatistics). Only tests call transfer(), their input of the
 * traffic, and getConfig(), the configuration that the app handed the device, which they check.
 */
public final class WgGo {
    public final Context context;
    public volatile Tunnel b;
    private Config config;
    private long rx;
    private long tx;

    public WgGo(Context context) {
        this.context = context;
    }

    public synchronized Tunnel.State getState(Tunnel tunnel) {
        return b == tunnel ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    public synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws BackendException {
        Tunnel.State current = getState(tunnel);
        if (state == Tunnel.State.TOGGLE) {
            state = current == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        }
        if (state == Tunnel.State.UP) {
            if (config == null) {
                throw new BackendException(BackendException.Reason.TUNNEL_MISSING_CONFIG);
            }
            if (VpnService.prepare(context) != null) {
                throw new BackendException(BackendException.Reason.VPN_NOT_AUTHORIZED);
            }
            Tunnel previous = b;
            if (previous != null && previous != tunnel) {
                b = null;
                previous.onStateChange(Tunnel.State.DOWN);
            }
            // No interface or VpnService is started here, so the state turns UP at once. GoBackend
            // first starts its VpnService and the wg-go tunnel.
            this.config = config;
            rx = 0;
            tx = 0;
            b = tunnel;
        } else if (current == Tunnel.State.UP) {
            b = null;
            this.config = null;
        } else {
            return current;
        }
        tunnel.onStateChange(state);
        return state;
    }

    /** Counts bytes moved through the current tunnel; ignored while no tunnel is up. */
    public synchronized void transfer(long rxBytes, long txBytes) {
        if (b != null) {
            rx += rxBytes;
            tx += txBytes;
        }
    }

    public synchronized Config getConfig() {
        return config;
    }

    public synchronized q.e_2 b(Tunnel tunnel) {
        SparseArray<Pair<Long, Long>> peers = new SparseArray<>();
        if (tunnel == b && config != null) {
            for (int i = 0; i < config.getPeers().size(); i++) {
                // All counted bytes go to the first peer, and every other peer reads zero.
                // GoBackend reports each peer's own counts from wg-go.
                peers.put(i, i == 0 ? Pair.create(tx, rx) : Pair.create(0L, 0L));
            }
        }
        return new q.e_2(peers);
    }
}
