/*
 * Checked and message-only: its single constructor takes no cause, so none is chained.
 */
package app.vpn.client.core.server.errors;

/** The app's server cannot give the chosen VPN server (not served, or an error answer). */
public class ServerUnavailableException extends Exception {
    public ServerUnavailableException(String message) {
        super(message);
    }
}
