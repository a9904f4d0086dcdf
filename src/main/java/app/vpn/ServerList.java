/*
 * Keeps servers keyed by the hash of their code, filled from Remote Config JSON at construction
 * and again on each call to loadServers. Parsing fills a temporary array, and a finally block
 * copies whatever was parsed into servers. As a result, entries already parsed are kept even when
 * parsing stops early.
 */
package app.vpn;

import android.util.Log;
import android.util.SparseArray;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import servers.ServerEntry;

import util.AppUtils;

public final class ServerList {

    public final SparseArray<ServerEntry> servers = new SparseArray<>();

    public ServerList() {
        loadServers();
    }

    /**
     * Takes "server_list" from Remote Config (active value, else default, else an empty string).
     * Parsed servers are merged in and existing entries are never removed.
     */
    public final void loadServers() {
        // An unknown key gives an empty string, which makes JSONObject throw JSONException, so
        // nothing is loaded.
        String jsonValue = FirebaseRemoteConfig.getInstance().getString("server_list");

        // A temporary array is used so that only parsed entries reach servers, and they arrive in
        // one pass in finally.
        SparseArray<ServerEntry> loaded = new SparseArray<>();
        try {
            JSONObject object = new JSONObject(jsonValue);
            JSONArray array = object.optJSONArray("servers");
            // A missing or non-array "servers" returns early. Finally still runs, but it has
            // nothing to copy.
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                // The per-item try skips only the bad entry. For example, an item missing "city"
                // or "enabled" is dropped and the rest still load.
                try {
                    JSONObject server = array.getJSONObject(i);
                    if (server == null) continue;

                    // getString throws when "code" is absent, which skips the item.
                    String serverCode = server.getString("code");
                    // An empty code is skipped silently.
                    if (!AppUtils.isEmpty(serverCode)) {
                        ServerEntry entry = new ServerEntry(
                                serverCode,
                                server.getString("name"),
                                server.getString("city"),
                                server.getBoolean("enabled")
                        );
                        // A missing "order" defaults to 0.
                        entry.order = server.optInt("order", 0);
                        // The key is the code's hash, so two codes with the same hash share a slot
                        // and the later one wins. For example, "Aa" and "BB" both hash to 2112.
                        loaded.put(serverCode.hashCode(), entry);
                    }
                } catch (Exception ignore) {
                }
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        } finally {
            // Finally runs on success, on early return and on a JSONException, so any entries
            // already parsed are always applied.
            for (int i = 0; i < loaded.size(); i++) {
                Log.w("VpnServerList", "server --> " + loaded.valueAt(i));
                // put replaces only entries with the same key and never clears servers, so servers
                // missing from the new JSON stay.
                servers.put(loaded.keyAt(i), loaded.valueAt(i));
            }
        }
    }
}
