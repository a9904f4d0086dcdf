/*
 * Wraps a VpnStateEvent code, with a null error for the one-argument form and the given error
 * otherwise.
 */
package com.client.app.core.tunnel;

import app.vpn.client.core.server.VpnStateEvent;

/** A state that VPNService publishes to its screens (the codes are VpnStateEvent's). */
public class VpnState extends VpnStateEvent {
    public VpnState(int code) {
        super(code, null);
    }

    public VpnState(int code, Throwable error) {
        super(code, error);
    }
}
