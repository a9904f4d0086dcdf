/*
 * Combines the three loaded parts into the server's Profile object, which it changes in place and
 * returns rather than copying.
 */
package com.client.app.core.tunnel;

import io.reactivex.functions.Function3;

/** Puts the loaded server, password and profile together: the server's remote line goes after the profile. */
public final class SessionZipper implements Function3<Session.Profile, String, String, Session.Profile> {
    public static final SessionZipper INSTANCE = new SessionZipper();

    @Override
    public Session.Profile apply(Session.Profile server, String password, String config) {
        server.password = password;
        // Plain concatenation adds no separator, so config must end with a line break or its last
        // line runs into the server's first line.
        server.config = config + server.config;
        return server;
    }
}
