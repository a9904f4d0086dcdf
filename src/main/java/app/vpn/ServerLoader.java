/*
 * load() and disconnect() share the object's lock and the one tunnel and backend made in the
 * constructor, so a connect and a disconnect never overlap, and the failure path in load() can
 * call disconnect() under the lock it already holds. State comes back from the backend through
 * VpnTunnel.onStateChange, which sets flag.loaded and passes the state to every listener; failures
 * in load() reach the listeners as onError. The server field records the chosen region before any
 * connecting starts and keeps it after a failure.
 */
package app.vpn;

import android.content.Context;
import android.util.Log;

import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.auth.VpnApi;
import app.firebase.bridge.TaskCallback;

import billing.PremiumChecker;

import com.lanlalin.netgood.modules.network.NetworkException;
import com.lanlalin.netgood.modules.wireguard.WgGo;
import com.lanlalin.netgood.providers.vpn.exceptions.TrafficExceededException;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import l8.Preferences;

import observers.ListenerSet;

import servers.ServerEntry;

import traffic.UsageRepository;

import vpn.PrepareResult;

/**
 * The VPN connection: refuses a free user with no traffic left, asks the app's server for a
 * session on the selected region, brings the
 * WireGuard tunnel up with the configuration it answers, starts VpnWorker while the tunnel is up,
 * and tells its listeners of every state change and error. Calls block; run them off the main
 * thread.
 */
public final class ServerLoader extends ListenerSet<ServerLoader.StateListener> {

    public interface StateListener {
        void onStatusChanged(Tunnel.State state);

        void onError(Exception error);
    }

    public interface Callback {
        void call(StateListener listener);
    }

    /** The tunnel and the backend that runs it. */
    public static final class StateHolder {
        public final Tunnel tunnel;
        public final WgGo backend;

        StateHolder(Tunnel tunnel, WgGo backend) {
            this.tunnel = tunnel;
            this.backend = backend;
        }
    }

    public final Context context;
    public final Preferences preferences;
    public final VpnApi vpnApi;
    public final ServerList serverList;
    public final PremiumChecker premiumChecker;
    public final UsageRepository usageRepository;
    public final OneShotFlag flag;
    public final StateHolder tunnelHolder;
    /**
     * Written by load() under the lock and read by other threads without it; volatile makes the
     * newest write visible to them. It stays null when neither the list nor the stored preference
     * yields a server.
     */
    public volatile ServerEntry server;

    public ServerLoader(Context context, Preferences preferences, VpnApi vpnApi, ServerList serverList,
            PremiumChecker premiumChecker, UsageRepository usageRepository, OneShotFlag flag) {
        this.context = context;
        this.preferences = preferences;
        this.vpnApi = vpnApi;
        this.serverList = serverList;
        this.premiumChecker = premiumChecker;
        this.usageRepository = usageRepository;
        this.flag = flag;
        // One tunnel and one WgGo for the object's whole life; every connect and disconnect drives
        // this same pair.
        this.tunnelHolder = new StateHolder(new VpnTunnel(), new WgGo(context));
    }

    /** Connects to the selected region (stored as "vpn_region", "vi" by default). */
    public final synchronized void load() {
        // The stored string goes through ServerEntry.parse, and when that yields null the id "vi"
        // is used instead.
        ServerEntry region = ServerEntry.parse((String) preferences.store.get(String.class, "vi", "vpn_region"));
        String code = region == null ? "vi" : region.id;
        // The list is keyed by the id's hashCode(), so this lookup uses the same int; an entry
        // found there wins over the parsed one.
        ServerEntry entry = serverList.servers.get(code.hashCode());
        server = entry != null ? entry : region;
        try {
            // A free user connects only with traffic left: the packages are brought up to date
            // first (a new user gets the day's package), then taking nothing tells what is left.
            if (!premiumChecker.isPremium()) {
                usageRepository.syncTraffic();
                if (!usageRepository.consume(0)) {
                    throw new TrafficExceededException();
                }
            }
            eb.y<PrepareResult> response;
            try {
                response = vpnApi.prepareVpn(code).g();
            } catch (NetworkException e) {
                // The server's refusal reaches the screen as the cause of an IOException.
                throw new IOException(e.detail, e);
            }
            // If any of these three checks fails, the connect ends with an IOException whose
            // message carries response.r.code().
            if (!response.a() || response.b == null || response.b.config == null) {
                throw new IOException("prepare failed: HTTP " + response.r.code());
            }
            // The apps chosen on the exclusion screen ("cfg_exclusions") stay outside the tunnel.
            String excluded = (String) preferences.store.get(String.class, "", "cfg_exclusions");
            // replaceFirst takes a regex, and only the first "[Interface]" gets the
            // ExcludedApplications line right after it; a config without that header passes
            // through unchanged, and an empty setting leaves the config as sent.
            String text = excluded.isEmpty() ? response.b.config
                    : response.b.config.replaceFirst("\\[Interface\\]", "[Interface]\nExcludedApplications = " + excluded);
            Config config = Config.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
            // VpnWorker counts one tunnel's counters from their start at 0: the worker of the tunnel
            // before (a reconnect brings this one up within its one-second check) ends first, while the
            // tunnel is down, so its onStopped leaves the new tunnel alone.
            WorkManager.getInstance(context).cancelUniqueWork("vpn-worker").getResult().get();
            tunnelHolder.backend.setState(tunnelHolder.tunnel, Tunnel.State.UP, config);
            // The session is acknowledged only after the tunnel is up; if this call throws, the
            // catch brings the tunnel down again.
            vpnApi.ackSession(response.b.sessionId).g();
            // VpnWorker meters the tunnel while it is up; it is named as the worker factory keys it.
            Class<? extends ListenableWorker> worker =
                    Class.forName("com.lanlalin.netgood.providers.vpn.VpnWorker").asSubclass(ListenableWorker.class);
            // APPEND_OR_REPLACE chains this request after any unfinished "vpn-worker" work, or
            // starts a fresh chain when the earlier work failed or was cancelled.
            WorkManager.getInstance(context).enqueueUniqueWork("vpn-worker", ExistingWorkPolicy.APPEND_OR_REPLACE,
                    new OneTimeWorkRequest.Builder(worker).build());
        } catch (Exception e) {
            // Every failure ends here, the traffic refusal included: the tunnel is taken down from
            // whatever state it reached, and each listener gets the same exception through
            // onError.
            Log.w("ServerLoader", "connect failed", e);
            disconnect();
            callListeners(l -> l.onError(e));
        }
    }

    /**
     * Connects again with whatever region is stored at this moment.
     */
    public final void notifyChanged() {
        load();
    }

    /**
     * Only brings the tunnel down; reconnecting needs another load().
     */
    public final void reload() {
        disconnect();
    }

    public final synchronized void disconnect() {
        try {
            // DOWN is set with a null config; a failure here is logged and never reaches the
            // listeners.
            tunnelHolder.backend.setState(tunnelHolder.tunnel, Tunnel.State.DOWN, null);
        } catch (Exception e) {
            Log.w("ServerLoader", "disconnect failed", e);
        }
    }

    /** Runs the callback on each listener: TaskCallback.accept calls it on the listener it holds. */
    private void callListeners(Callback callback) {
        notifyListeners(listener -> new TaskCallback(0, listener).accept(callback));
    }

    /** The app's one tunnel; the backend reports its state changes here. */
    final class VpnTunnel implements Tunnel {
        @Override
        public String getName() {
            return "netgood";
        }

        @Override
        public void onStateChange(Tunnel.State state) {
            // The app counts as loaded while the tunnel is up.
            flag.loaded.set(state == Tunnel.State.UP);
            callListeners(l -> l.onStatusChanged(state));
        }
    }
}
