package k9;

/**
 * Stands for com.wireguard.android.backend.Tunnel (R8 name k9.a_2); a_3 stands for Tunnel.State.
 */
public interface a_2 extends com.wireguard.android.backend.Tunnel {
    enum a_3 { DOWN, TOGGLE, UP }
}
