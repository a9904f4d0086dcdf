/*
 * Exposes configuration settings: the dark mode value, the exclusion list and the selected VPN
 * server. Servers sit in a SparseArray keyed by the hash code of their id, so selectServer and
 * syncSelectedServer both hash an id string before the lookup. selectServer persists the choice
 * under "vpn_region", and syncSelectedServer reads it back through getVpnRegion.
 */
package com.lanlalin.netgood.ui.viewmodel;

import android.util.SparseArray;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import l8.Preferences;

import app.vpn.ServerList;

import servers.ServerEntry;

public class ConfigViewModel extends ViewModel {


    public final Preferences settings;

    public final MutableLiveData<Integer> darkMode;
    public final MutableLiveData<ServerEntry> selectedServer;
    public final SparseArray<ServerEntry> servers;

    public ConfigViewModel(Preferences settings, ServerList serverList) {

        this.settings = settings;

        this.servers = serverList.servers;
        this.selectedServer = new MutableLiveData<>();

        // -1 is used when nothing is stored; the store is read only here, so darkMode does not
        // follow later store changes.
        int darkMode = settings.store.get(Integer.class, -1, "cfg_dark_mode");
        this.darkMode = new MutableLiveData<>(Integer.valueOf(darkMode));
    }

    public final List<String> getExclusions() {
        String exclusion = settings.store.get(String.class, "", "cfg_exclusions");
        // Splits on commas and trims the spaces around them, e.g. "a , b,c" gives [a, b, c]. An
        // empty setting gives a growable ArrayList, while Arrays.asList gives a fixed-size list.
        return AppUtils.isEmpty(exclusion) ? new ArrayList<>() :
            Arrays.asList(exclusion.split("\\s*,\\s*"));
    }

    public final String getVpnRegion() {
        // Falls back to "vi" both when the key is absent and when parsing yields null.
        ServerEntry entry = ServerEntry.parse(settings.store.get(String.class, "vi", "vpn_region"));
        if (entry == null) {
            return "vi";
        }
        return entry.id;
    }

    public final void syncSelectedServer() {
        ServerEntry entry = this.servers.get(getVpnRegion().hashCode());
        if (entry == null) {
            // Default to VI
            entry = this.servers.get("vi".hashCode());
        }
        // When neither the stored region nor "vi" is in the map, selectedServer is left unchanged.
        if (entry == null) {
            return;
        }
        // No value yet counts as no previous server, so the first sync always publishes.
        ServerEntry prevEntry = this.selectedServer.getValue();
        // Don't need to raise event fired
        if (prevEntry == null || !entry.id.equalsIgnoreCase(prevEntry.id)) {
            this.selectedServer.setValue(entry);
        }
    }

    public final void selectServer(String id) {
        // Ids absent from the map are ignored, and nothing is stored for them.
        ServerEntry entry = servers.get(id.hashCode());
        if (entry != null) {
            settings.store.put(String.class, entry.getId(), "vpn_region");
            selectedServer.setValue(entry);
        }
    }
}
