/*
 * Carries the state of one VPN session, filled in stages: subscriptions and controlMessages come
 * first, SessionZipper fills Profile's password and config, then SessionStarter sets profile,
 * tunnel and controller, and SessionCloser and SessionFailure read the same object.
 */
package com.client.app.core.tunnel;

import com.client.app.core.tunnel.model.ControlMessage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

/**
 * One VPN session of VPNService: what it is loading (subscriptions), the profile it connects with,
 * the OpenVPN tunnel with its management controller, and the management messages they produce.
 */
public final class Session {
    /**
     * Stays null when writing the profile or starting the process failed, which SessionCloser
     * checks before using it.
     */
    public Tunnel tunnel;
    public ManagementController controller;
    public Profile profile;
    public CompositeDisposable subscriptions;
    public PublishSubject<ControlMessage> controlMessages;

    /** The server (its region code), the user's VPN password and the OpenVPN profile text. */
    public static final class Profile {
        public final String server;
        public String password;
        public String config;

        public Profile(String server, String config) {
            this.server = server;
            this.config = config;
        }
    }
}
