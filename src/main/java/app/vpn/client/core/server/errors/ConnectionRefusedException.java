/*
 * A checked exception with just a message; no constructor takes a cause.
 */
package app.vpn.client.core.server.errors;

/** Nothing accepted the connection to the app's server. */
public class ConnectionRefusedException extends Exception {
    public ConnectionRefusedException(String message) {
        super(message);
    }
}
