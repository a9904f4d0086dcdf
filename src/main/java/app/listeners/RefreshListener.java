package app.listeners;

/**
 * Single callback for listeners told that a refresh happened.
 */
public interface RefreshListener {

    void onRefresh();
}
