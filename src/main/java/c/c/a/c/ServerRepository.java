/*
 * Reloads the remote server list into AppState's shared ServerList and reads it back as a sorted
 * list. One instance is kept per process and is built lazily on the first getInstance.
 */
package c.c.a.c;

import android.content.Context;

import c.c.a.c.p.AppState;

import java.util.List;

import servers.ServerEntry;

/** The servers of the remote list ("server_list"), held by AppState. */
public final class ServerRepository {
    public static volatile ServerRepository instance;

    public final Context context;

    public ServerRepository(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation: the volatile field makes the built object visible to other
     * threads. The application context is kept, so no screen is held alive by this object.
     */
    public static ServerRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (ServerRepository.class) {
                if (instance == null) {
                    instance = new ServerRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Loads the remote list again and answers the servers AppState now holds. */
    public List<ServerEntry> loadServers() {
        AppState state = AppState.getInstance();
        // The reload holds the same lock that getServers takes while copying, so a reader never
        // copies a list that is half reloaded.
        synchronized (state.serverList) {
            state.serverList.loadServers();
        }
        return state.getServers();
    }
}
