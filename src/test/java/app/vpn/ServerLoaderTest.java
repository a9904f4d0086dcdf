package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.auth.NetworkProvider;
import app.auth.TokenStore;

import backend.ApiServer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lanlalin.netgood.modules.network.NetworkException;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import k9.TrafficStatus;
import l8.Preferences;
import manager.VpnManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import settings.SettingsStore;
import storage.KeyValueStore;

/** The VPN connection against the API stand-in: sessions, reconnects and refusals. */
@RunWith(RobolectricTestRunner.class)
public class ServerLoaderTest {
    ApiServer server;
    Preferences preferences;
    ServerLoader loader;
    final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(0, "vi", "de");
        // The user has given VPN consent.
        ShadowVpnService.setPrepareResult(null);
        NetworkProvider.baseUrl = server.url();
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("server_list",
                "{\"servers\":[{\"code\":\"de\",\"name\":\"Germany\",\"city\":\"Berlin\",\"enabled\":true},"
                        + "{\"code\":\"fr\",\"name\":\"France\",\"enabled\":true}]}"));
        Context context = RuntimeEnvironment.getApplication();
        KeyValueStore store = new KeyValueStore(context);
        preferences = new Preferences(store);
        NetworkProvider[] holder = new NetworkProvider[1];
        TokenStore tokens = new TokenStore(store, () -> holder[0].authApi);
        NetworkProvider network = holder[0] = new NetworkProvider(store, tokens);
        FirebaseAuth.getInstance().signInAnonymously();
        new VpnManager(context, preferences, network.authApi, new SettingsStore(context), () -> tokens).register("");
        loader = new ServerLoader(context, preferences, network.vpnApi, new ServerList(), null, null, new OneShotFlag());
        loader.addListener(new ServerLoader.StateListener() {
            @Override
            public void onStatusChanged(TrafficStatus.State state) {
                events.add(state);
            }

            @Override
            public void onError(Exception error) {
                events.add(error);
            }
        });
    }

    @After
    public void tearDown() {
        loader.disconnect();
        FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    @Test
    public void serversWithoutCityAreSkipped() {
        assertEquals(1, loader.serverList.servers.size());
        assertEquals("Germany", loader.serverList.servers.get("de".hashCode()).name);
    }

    @Test
    public void reconnectGoesDownThenUpOnTheNewRegion() {
        loader.load();
        preferences.store.put(String.class, "de", "vpn_region");
        VpnViewModel model = new VpnViewModel(loader);
        model.startRequested = true;

        // RunnableTask kind 1: reload, then notifyChanged.
        loader.reload();
        // The first DOWN after a start request is the reconnect in progress, not a disconnect.
        assertEquals(VpnViewModel.VpnState.PREPARING, model.state);
        loader.notifyChanged();

        assertEquals(List.of(TrafficStatus.State.UP, TrafficStatus.State.DOWN, TrafficStatus.State.UP), events);
        assertEquals(51821, loader.tunnelHolder.backend.getConfig().getPeers().get(0).getEndpoint().get().getPort());
        assertEquals("Germany", loader.server.name);
        assertEquals(VpnViewModel.VpnState.UP, model.state);
        assertTrue(model.isVpnUp());
    }

    @Test
    public void excludedAppsStayOutsideTheTunnel() {
        // As ManageExclusionActivity stores the user's choice.
        preferences.store.put(String.class, "org.example.chat,org.example.mail", "cfg_exclusions");

        loader.load();

        assertEquals(Set.of("org.example.chat", "org.example.mail"),
                loader.tunnelHolder.backend.getConfig().getInterface().getExcludedApplications());
    }

    @Test
    public void refusedRegionReportsTheServerErrorAndStaysDown() {
        preferences.store.put(String.class, "fr", "vpn_region");

        loader.load();

        assertEquals(1, events.size());
        IOException error = (IOException) events.get(0);
        assertEquals("SERVER_NOT_FOUND", ((NetworkException) error.getCause()).error);
        assertNull(loader.tunnelHolder.backend.b);
    }
}
