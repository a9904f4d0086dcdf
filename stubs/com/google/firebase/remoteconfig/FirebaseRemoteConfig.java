package com.google.firebase.remoteconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Remote Config (firebase-config is not served here and needs a Firebase
 * project): one process-wide set of string values. getString gives "" for an unknown key, as the
 * real one does. setDefaults puts values, as in-app defaults or a console would: only the tests and
 * the start (AppWalkthrough) call it, with the server list that they give the app.
 */
public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /**
     * Each value is stored at once and replaces any earlier value for its key. The real config
     * takes defaults through setDefaultsAsync, which answers a Task.
     */
    public void setDefaults(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            values.put(e.getKey(), String.valueOf(e.getValue()));
        }
    }
}
