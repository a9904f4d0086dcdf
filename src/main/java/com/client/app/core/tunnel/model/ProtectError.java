package com.client.app.core.tunnel.model;

/** The VPN service could not protect the tunnel's own socket from the VPN. */
public class ProtectError extends Exception {
}
