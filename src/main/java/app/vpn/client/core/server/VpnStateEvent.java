/*
 * code is fixed at construction, while error is public and mutable, so the throwable can be set or
 * replaced after the event is built.
 */
package app.vpn.client.core.server;

/**
 * A state of the older VPN service as its screens receive it: the state code (286 authenticating,
 * 255 handshake, 384 connected, 541 paused, 694 disconnected, 918 switch unlocked, 279 error) and,
 * for an error, what went wrong (one of the errors package's exceptions, or any other throwable).
 */
public class VpnStateEvent {
    public final int code;
    public Throwable error;

    public VpnStateEvent(int code, Throwable error) {
        this.code = code;
        this.error = error;
    }
}
