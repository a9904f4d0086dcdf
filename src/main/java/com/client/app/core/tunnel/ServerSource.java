/*
 * Performs authorised GET requests against the configured base URL and returns the body as JSON.
 * Network and status failures become the app's typed errors.
 */
package com.client.app.core.tunnel;

import app.auth.NetworkProvider;
import app.vpn.client.core.server.errors.AuthFailedException;
import app.vpn.client.core.server.errors.ConnectionFailedException;
import app.vpn.client.core.server.errors.ConnectionRefusedException;
import app.vpn.client.core.server.errors.ServerUnavailableException;

import c.c.a.c.p.AppState;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The app's server (the setting netgood.api.url, as for the newer screens) as the VPN service asks
 * it, with the user's access token: the OpenVPN server of a region, and the requests of the other
 * sources.
 */
public final class ServerSource {
    public static volatile ServerSource instance;

    /** The OpenVPN server of a region: {region, host, port}. */
    public JSONObject server(String region) throws Exception {
        return request("/public/app/openvpn/server?region=" + region);
    }

    /** A GET of the app's server; a failure is one of the errors that the screens tell apart. */
    public static JSONObject request(String path) throws Exception {
        // Trailing slashes are stripped from the base because each path starts with one, so a base
        // ending in "/" still gives a single slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(NetworkProvider.baseUrl.replaceAll("/+$", "") + path).openConnection();
        // The stored access token is sent as a bearer token.
        connection.setRequestProperty("Authorization",
                "Bearer " + AppState.getInstance().store.store.get(String.class, "", "user_access_token"));
        int code;
        try {
            // getResponseCode performs the request. ConnectException is an IOException, so it is
            // caught first and reported as refused rather than as a general failure.
            code = connection.getResponseCode();
        } catch (ConnectException e) {
            throw new ConnectionRefusedException(e.toString());
        } catch (IOException e) {
            throw new ConnectionFailedException(e.toString());
        }
        // 401 means the token was rejected; any other code except 200 is reported together with
        // its number.
        if (code == 401) {
            throw new AuthFailedException(path);
        } else if (code != 200) {
            throw new ServerUnavailableException(path + ": " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes the whole body one token, so an empty body has no token and
            // next throws. The try block closes the stream.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
