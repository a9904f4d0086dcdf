/*
 * An eagerly made singleton with no state of its own: each call reads AppState's stores again, so
 * the answers always reflect the latest write. Nothing here ever writes a value.
 */
package app.vpn.client.core.prefs;

import c.c.a.c.p.AppState;

/** Reads the stored VPN choices of AppState's preferences. */
public final class PrefsManager {
    private static final PrefsManager INSTANCE = new PrefsManager();

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    /** The last VPN state code stored, -1 when none is. */
    public int getLastStateCode() {
        return AppState.getInstance().store.store.get(Integer.class, -1, "vpn_last_state");
    }

    /** What AppState.preferences.setServer stored; null until a server is chosen. */
    public String getSelectedServer() {
        return AppState.getInstance().preferences.getServer();
    }
}
