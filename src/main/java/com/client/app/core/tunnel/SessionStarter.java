/*
 * Receives the completed profile and writes it into a new Tunnel; only if that succeeds does it
 * attach a ManagementController that works with that tunnel and publishes into controlMessages.
 */
package com.client.app.core.tunnel;

import com.lanlalin.netgood.core.vpn.VPNService;

import io.reactivex.functions.Consumer;

/** Starts the loaded session: the OpenVPN tunnel with the profile, and its management controller. */
public final class SessionStarter implements Consumer<Session.Profile> {
    public final Session session;
    public final VPNService service;

    public SessionStarter(Session session, VPNService service) {
        this.session = session;
        this.service = service;
    }

    @Override
    public void accept(Session.Profile profile) {
        session.profile = profile;
        try {
            session.tunnel = new Tunnel(service, profile.config);
        } catch (Exception e) {
            new SessionFailure(session).accept(e);
            return;
        }
        session.controller = new ManagementController(session.tunnel, session.controlMessages);
    }
}
