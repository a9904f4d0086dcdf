/*
 * Process-wide holder that fetches the OpenVPN profile from the app's server and keeps the last
 * one fetched in a volatile field.
 */
package com.client.app.core.tunnel;

import android.content.Context;

/** The OpenVPN profile (without its remote) that the app's server gives, kept once loaded. */
public final class ConfigSource {
    private static volatile ConfigSource instance;

    public final Context context;
    public volatile String config;

    private ConfigSource(Context context) {
        this.context = context;
    }

    public static ConfigSource getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigSource.class) {
                if (instance == null) {
                    instance = new ConfigSource(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String load() throws Exception {
        // The field changes only after the request and getString succeed, so a failed load keeps
        // the previous profile.
        return config = ServerSource.request("/public/app/openvpn/config").getString("config");
    }
}
