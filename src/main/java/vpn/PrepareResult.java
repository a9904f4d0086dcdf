/*
 * Mutable holder for the prepare response: a session id and the tunnel configuration text; both
 * stay null until assigned.
 */
package vpn;

/**
 * The server's answer to /public/app/vpn/prepare: the session to acknowledge and the WireGuard
 * configuration of the tunnel, in wg-quick form ([Interface] and [Peer] sections).
 */
public class PrepareResult {
    public String sessionId;
    public String config;
}
