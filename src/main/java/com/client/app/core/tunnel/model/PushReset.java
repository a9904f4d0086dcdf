package com.client.app.core.tunnel.model;

import app.vpn.client.core.server.errors.ServerResetException;

/** The VPN server pushed a connection reset (">NOTIFY:info,server-pushed-connection-reset"). */
public class PushReset extends ServerResetException {
}
