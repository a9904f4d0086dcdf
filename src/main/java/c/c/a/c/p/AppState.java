/*
 * Holds the process-wide settings and server data of the older screens. It is built lazily on the
 * first getInstance over a KeyValueStore of AppManager's context, so AppManager.instance must be
 * set before then. Preferences and Account are thin views on that one store, each reading fixed
 * keys. getServers turns the shared ServerList into a list sorted by each entry's order. Code that
 * reads or reloads serverList locks on that object, as getServers and ServerRepository do.
 */
package c.c.a.c.p;

import android.util.SparseArray;

import app.client.main.core.account.AppManager;
import app.vpn.ServerList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import servers.ServerEntry;

import storage.KeyValueStore;

/**
 * The older screens' shared state, one object for the whole process (VPNService's too): the
 * stored preferences (the same object under the names
 * {@code preferences} and {@code store}), the servers of the remote list and the connection mode.
 * It keeps its values in the app's KeyValueStore, so the selected server is the one the newer
 * screens store too ("vpn_region").
 */
public class AppState {
    public static volatile AppState instance;

    public final Preferences preferences;
    public final Preferences store;
    /**
     * Every caller shares this object, and reloads change its servers array, so read that array
     * only while holding this object's lock.
     */
    public final ServerList serverList = new ServerList();

    protected AppState(KeyValueStore keyValueStore) {
        preferences = store = new Preferences(keyValueStore);
    }

    public static AppState getInstance() {
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState(new KeyValueStore(AppManager.instance.context));
                }
            }
        }
        return instance;
    }

    /** The servers of the remote list, in their order. */
    public List<ServerEntry> getServers() {
        SparseArray<ServerEntry> servers = serverList.servers;
        List<ServerEntry> list = new ArrayList<>();
        synchronized (serverList) {
            // Only the copy runs under the lock; the sort afterwards works on the private list,
            // which keeps the lock short.
            for (int i = 0; i < servers.size(); i++) {
                list.add(servers.valueAt(i));
            }
        }
        // List.sort is stable, so servers with equal order keep the SparseArray's key order. For
        // example, orders 3, 1, 2 come out as 1, 2, 3.
        list.sort(Comparator.comparingInt(entry -> entry.order));
        return list;
    }

    /** 0 secure, 1 gaming. */
    public int getConnectionMode() {
        // An unset key gives the default 0, the secure mode.
        return store.store.get(Integer.class, 0, "cfg_connection_mode");
    }

    public void setConnectionMode(int mode) {
        store.store.put(Integer.class, mode, "cfg_connection_mode");
    }

    public static final class Preferences {
        public final KeyValueStore store;
        public final Account account;

        Preferences(KeyValueStore store) {
            this.store = store;
            this.account = new Account(store);
        }

        /** The code of the server to connect to; null until one is chosen. */
        public String getServer() {
            return store.get(String.class, null, "vpn_region");
        }

        public void setServer(String server) {
            store.put(String.class, server, "vpn_region");
        }
    }

    /** The user's account with the app's server: its id ("user_id") is the VPN user name. */
    public static final class Account {
        public final KeyValueStore store;

        Account(KeyValueStore store) {
            this.store = store;
        }

        public String getUsername() {
            // Null until an id is stored.
            return store.get(String.class, null, "user_id");
        }

        public void setUsername(String username) {
            store.put(String.class, username, "user_id");
        }
    }
}
