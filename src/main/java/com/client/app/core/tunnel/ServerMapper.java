/*
 * Turns a server answer into a Profile made of the region and a remote line. For example, host
 * "h1" on port 1194 gives "remote h1 1194" plus a newline. A missing key throws a JSONException.
 */
package com.client.app.core.tunnel;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/** A server answer as the start of a session's profile: its region and its remote line. */
public final class ServerMapper implements Function<JSONObject, Session.Profile> {
    public static final ServerMapper INSTANCE = new ServerMapper();

    @Override
    public Session.Profile apply(JSONObject server) throws Exception {
        return new Session.Profile(server.getString("region"),
                "remote " + server.getString("host") + " " + server.getInt("port") + "\n");
    }
}
