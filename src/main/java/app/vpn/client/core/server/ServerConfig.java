/*
 * A stateless singleton: login fetches the two numbers, stores them under "cfg_free_daily_bytes"
 * and "cfg_free_daily_millis" and passes them to UsageLimits, and the getters read the stored
 * values back.
 */
package app.vpn.client.core.server;

import app.client.main.core.usage.UsageLimits;

import c.c.a.c.p.AppState;

import com.client.app.core.tunnel.ServerSource;

import org.json.JSONObject;

import storage.KeyValueStore;

/**
 * The free plan's daily allowance as the app's server sets it: bytes and milliseconds a day. A
 * login asks the server for it, keeps it with AppState's preferences and hands it to UsageLimits,
 * which starts each day's allowance from it.
 */
public final class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    /** Asks the app's server with the user's access token. Blocks: call it off the main thread. */
    public void login() throws Exception {
        JSONObject answer = ServerSource.request("/public/app/openvpn/freemium");
        // getLong throws when a field is missing, before anything is stored, so a failed login
        // leaves the values from the last good one in place.
        long bytes = answer.getLong("dailyBytes");
        long millis = answer.getLong("dailyMillis");
        KeyValueStore store = AppState.getInstance().store.store;
        store.put(Long.class, bytes, "cfg_free_daily_bytes");
        store.put(Long.class, millis, "cfg_free_daily_millis");
        // UsageLimits is told only after both values are stored.
        UsageLimits.getInstance().setLimits(bytes, (int) millis);
    }

    /** Bytes a day; fails until a login has loaded it. */
    public long getFreeDailyQuota() {
        return stored("cfg_free_daily_bytes");
    }

    /** Milliseconds a day; fails until a login has loaded it. */
    public long getFreeDailyTime() {
        return stored("cfg_free_daily_millis");
    }

    private static long stored(String key) {
        // A null fallback marks "never stored"; e.g. before the first login, getFreeDailyTime
        // throws IllegalStateException rather than answering 0.
        Long value = AppState.getInstance().store.store.get(Long.class, null, key);
        if (value == null) {
            throw new IllegalStateException("The server's configuration is not loaded: " + key);
        }
        return value;
    }
}
