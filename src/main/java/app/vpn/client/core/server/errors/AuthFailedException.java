/*
 * A checked exception that carries only a message and wraps no cause.
 */
package app.vpn.client.core.server.errors;

/** The VPN server or the app's server refused the user's credentials. */
public class AuthFailedException extends Exception {
    public AuthFailedException(String message) {
        super(message);
    }
}
