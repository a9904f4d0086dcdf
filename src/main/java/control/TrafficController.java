/*
 * Tracks whether the tunnel is up and schedules the periodic traffic run. As a ServerLoader
 * listener, onStatusChanged sets active. dispatch schedules ActionRunnable kind 4 on
 * TaskExecutors.scheduler one interval later, and that run reads active.
 */
package control;

import app.async.TaskExecutors;
import app.tasks.ActionRunnable;
import app.vpn.ServerLoader;

import data.TrafficSynchronizer;

import com.wireguard.android.backend.Tunnel;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Provider;

/**
 * Keeps the traffic packages in step with the server while active, that is while the tunnel is up
 * (it listens to the ServerLoader): each SynchronizeTraffic runs ActionRunnable(4) after
 * SYNC_INTERVAL_MILLIS, which syncs when active and dispatches again.
 */
public final class TrafficController implements ServerLoader.StateListener {
    public static final long SYNC_INTERVAL_MILLIS = 60_000L;

    /**
     * True only while the last reported tunnel state was UP; any other state clears it.
     */
    public final AtomicBoolean active = new AtomicBoolean();
    public final Provider<TrafficSynchronizer> synchronizerProvider;
    /** Used by IntentRunnable's rating kind when the controller is not active. */
    public final h7.TrafficControllerConfig config = new h7.TrafficControllerConfig();

    public TrafficController(Provider<TrafficSynchronizer> synchronizerProvider) {
        this.synchronizerProvider = synchronizerProvider;
    }

    public void dispatch(Action action) {
        // Every action, whatever its value, schedules the same run 60,000 ms (one minute) later;
        // nothing runs right away.
        TaskExecutors.scheduler.schedule(new ActionRunnable(4, this), SYNC_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onStatusChanged(Tunnel.State state) {
        active.set(state == Tunnel.State.UP);
    }

    @Override
    public void onError(Exception error) {
    }

    public enum Action {
        SynchronizeTraffic
    }
}
