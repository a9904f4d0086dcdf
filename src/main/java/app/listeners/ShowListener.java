package app.listeners;

/**
 * Callback run after something has been shown.
 */
public interface ShowListener {

    void onShown();
}
