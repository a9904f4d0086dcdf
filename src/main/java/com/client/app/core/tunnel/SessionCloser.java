/*
 * Ends the tunnel's command thread once the session's management messages complete, and does
 * nothing when no tunnel was ever created.
 */
package com.client.app.core.tunnel;

import io.reactivex.functions.Action;

/** Runs when the management messages end (the OpenVPN process has ended): the tunnel's command thread ends too. */
public final class SessionCloser implements Action {
    public final Session session;

    public SessionCloser(Session session) {
        this.session = session;
    }

    @Override
    public void run() {
        Tunnel tunnel = session.tunnel;
        if (tunnel != null) {
            tunnel.commands.sendEmptyMessage(115);
        }
    }
}
