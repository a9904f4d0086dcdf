/*
 * Loads the installed apps, and reads and writes the user's VPN-bypass list as one comma-joined
 * string under a single key. One instance is kept per process, holding the application context.
 */
package c.c.a.c.r;

import android.content.Context;

import app.installed.AppItem;
import app.installed.InstalledAppLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storage.KeyValueStore;

/**
 * The apps that bypass the VPN: the installed apps (InstalledAppLoader) and the user's exclusions,
 * stored as "cfg_exclusions" (comma separated package names), the list the tunnel reads.
 */
public final class ExclusionRepository {
    public static volatile ExclusionRepository instance;

    public final InstalledAppLoader loader;
    public final KeyValueStore store;

    public ExclusionRepository(Context context) {
        loader = new InstalledAppLoader(context);
        store = new KeyValueStore(context);
    }

    public static ExclusionRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (ExclusionRepository.class) {
                if (instance == null) {
                    instance = new ExclusionRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public List<AppItem> loadInstalledApps() {
        return loader.loadInstalledApps();
    }

    public List<String> getExclusions() {
        String exclusions = store.get(String.class, "", "cfg_exclusions");
        // An unset or empty value gives a new empty list. Otherwise the split drops spaces around
        // commas, so "a.b , c.d" gives a.b and c.d. The Arrays.asList result is fixed in size, so
        // copy it before adding.
        return exclusions.isEmpty() ? new ArrayList<>() : Arrays.asList(exclusions.split("\\s*,\\s*"));
    }

    public void setExclusions(List<String> packages) {
        // Joined with no spaces. An empty list stores an empty string, which getExclusions reads
        // back as an empty list.
        store.put(String.class, String.join(",", packages), "cfg_exclusions");
    }
}
