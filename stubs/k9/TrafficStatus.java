package k9;

/**
 * The same com.wireguard.android.backend.Tunnel (k9.a_2) under the name the view model uses;
 * State stands for Tunnel.State.
 */
public interface TrafficStatus extends a_2 {
    enum State { DOWN, TOGGLE, UP }
}
