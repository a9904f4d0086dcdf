package app.vpn;

import android.util.Log;
import android.util.SparseArray;

import app.tasks.IntentRunnable;

import configevents.ConfigListener;

import configstore.ConfigValue;
import configstore.RemoteConfigStore;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remoteconfig.RemoteConfigHolder;

import servers.ServerEntry;

import utils.AppUtils;

public final class ServerList {

    public final SparseArray<ServerEntry> servers = new SparseArray<>();

    public ServerList() {
        loadServers();
    }

    /**
     * Takes "server_list" from active config, else defaults, else an empty string. Parsed servers
     * are merged in and existing entries are never removed.
     */
    public final void loadServers() {
        RemoteConfigStore configStore = RemoteConfigHolder.getInstance().parameterHandler;
        String jsonValue = null;
        ConfigValue activeValues = RemoteConfigStore.getContainer(configStore.activeCache);
        if (activeValues != null) {
            try {
                jsonValue = activeValues.configs.getString("server_list");
            } catch (JSONException e) {
                jsonValue = null;
            }
        }
        // Listeners are told only when an active value was read; a defaults fallback notifies
        // nobody.
        if (jsonValue != null) {
            // Tell the config listeners which activated value was read
            ConfigValue activated = RemoteConfigStore.getContainer(configStore.activeCache);
            if (activated != null) {
                synchronized (configStore.listeners) {
                    // Iterates while holding the listeners lock; each callback runs on the store's
                    // executor.
                    for (ConfigListener listener : (HashSet<ConfigListener>) configStore.listeners) {
                        configStore.executor.execute(new IntentRunnable(listener, "server_list", activated, 3));
                    }
                }
            }
        } else {
            String defaultValue = null;
            ConfigValue defaults = RemoteConfigStore.getContainer(configStore.defaultsCache);
            if (defaults != null) {
                try {
                    defaultValue = defaults.configs.getString("server_list");
                } catch (JSONException ignore) {
                }
            }
            if (defaultValue != null) {
                jsonValue = defaultValue;
            } else {
                Log.w("FirebaseRemoteConfig",
                        String.format("No value of type '%s' exists for parameter key '%s'.", "String", "server_list"));
                // An empty string makes JSONObject throw JSONException, so nothing is loaded.
                jsonValue = "";
            }
        }

        SparseArray<ServerEntry> loaded = new SparseArray<>();
        try {
            JSONObject object = new JSONObject(jsonValue);
            JSONArray array = object.optJSONArray("servers");
            // The return still runs finally, but loaded is empty there, so servers stays
            // unchanged.
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                // A malformed entry, such as one missing name, city or enabled, is skipped without
                // stopping the rest.
                try {
                    JSONObject server = array.getJSONObject(i);
                    if (server == null) continue;

                    String serverCode = server.getString("code");
                    if (!AppUtils.isEmpty(serverCode)) {
                        ServerEntry entry = new ServerEntry(
                                serverCode,
                                server.getString("name"),
                                server.getString("city"),
                                server.getBoolean("enabled")
                        );
                        // A missing order becomes 0.
                        entry.order = server.optInt("order", 0);
                        // Keyed by the code's hashCode: a repeated code replaces the earlier
                        // entry, and different codes with equal hashes overwrite each other.
                        loaded.put(serverCode.hashCode(), entry);
                    }
                } catch (Exception ignore) {
                }
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        } finally {
            // Runs even after a parse error, merging whatever was loaded before it.
            for (int i = 0; i < loaded.size(); i++) {
                Log.w("VpnServerList", "server --> " + loaded.valueAt(i));
                servers.put(loaded.keyAt(i), loaded.valueAt(i));
            }
        }
    }
}
