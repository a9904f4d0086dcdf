/*
 * Checked, so callers must catch or declare it; it holds a message and no cause.
 */
package app.vpn.client.core.server.errors;

/** The connection to the app's server or the VPN server failed, or the tunnel ended on a fatal error. */
public class ConnectionFailedException extends Exception {
    public ConnectionFailedException(String message) {
        super(message);
    }
}
