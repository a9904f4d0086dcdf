package app.vpn.client.core.server.errors;

/** The VPN server reset the connection. */
public class ServerResetException extends Exception {
}
