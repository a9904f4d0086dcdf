/*
 * Process-wide holder, built on the first getInstance with the application context, that fetches
 * the user's VPN credentials from the app's server on each call.
 */
package com.client.app.core;

import android.content.Context;

import com.client.app.core.tunnel.ServerSource;

import org.json.JSONObject;

/** The signed-in user's VPN credentials with the app's server. */
public final class UserSource {
    private static volatile UserSource instance;

    public final Context context;

    private UserSource(Context context) {
        this.context = context;
    }

    public static UserSource getInstance(Context context) {
        if (instance == null) {
            synchronized (UserSource.class) {
                if (instance == null) {
                    instance = new UserSource(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** {username, password}: the user name is the user's id with the server. */
    public JSONObject credentials() throws Exception {
        // Nothing is cached; failures arrive as the typed errors that ServerSource.request throws.
        return ServerSource.request("/public/app/openvpn/user");
    }
}
