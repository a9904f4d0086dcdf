/*
 * Drives ServerLoader end to end against a local ApiServer that offers the regions vi and de.
 * setUp grants VPN consent, supplies a Remote Config server list, registers a user, builds the
 * in-memory database, usage repository and loader, and records every state change and error in
 * events, in order. The tests check that servers without a city are dropped, that a free user with
 * no traffic left is refused, that excluded apps reach the tunnel config and that a region the
 * server refuses leaves the tunnel down with the server's error.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.room.Room;

import app.auth.NetworkProvider;
import app.auth.TokenStore;

import backend.ApiServer;

import billing.PremiumChecker;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lanlalin.netgood.modules.network.NetworkException;
import com.lanlalin.netgood.providers.AppDatabase;
import com.lanlalin.netgood.providers.vpn.exceptions.TrafficExceededException;
import com.wireguard.android.backend.Tunnel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import l8.Preferences;
import manager.UserRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import settings.SettingsStore;
import storage.KeyValueStore;
import traffic.UsageRepository;

/** The VPN connection against the API stand-in: sessions, reconnects and refusals. */
@RunWith(RobolectricTestRunner.class)
public class ServerLoaderTest {
    ApiServer server;
    Preferences preferences;
    ServerLoader loader;
    AppDatabase database;
    UsageRepository repository;
    final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server serves only vi and de, so a request for fr is refused with SERVER_NOT_FOUND.
        server = new ApiServer(0, "vi", "de");
        // The user has given VPN consent.
        ShadowVpnService.setPrepareResult(null);
        NetworkProvider.baseUrl = server.url();
        // The French entry has no city, which makes it the server the loader is expected to skip.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("server_list",
                "{\"servers\":[{\"code\":\"de\",\"name\":\"Germany\",\"city\":\"Berlin\",\"enabled\":true},"
                        + "{\"code\":\"fr\",\"name\":\"France\",\"enabled\":true}]}"));
        Context context = RuntimeEnvironment.getApplication();
        KeyValueStore store = new KeyValueStore(context);
        preferences = new Preferences(store);
        // The one-slot array lets the TokenStore refresh through a provider built after it; the
        // supplier reads the slot only when called.
        NetworkProvider[] holder = new NetworkProvider[1];
        TokenStore tokens = new TokenStore(store, () -> holder[0].authApi);
        NetworkProvider network = holder[0] = new NetworkProvider(store, tokens);
        FirebaseAuth.getInstance().signInAnonymously();
        // Registration must finish before the loader calls the API, since those calls need the
        // user's token.
        new UserRepository(context, preferences, network.authApi, new SettingsStore(context), () -> tokens).register("");
        database = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
        repository = new UsageRepository(database, network.vpnApi);
        loader = new ServerLoader(context, preferences, network.vpnApi, new ServerList(), new PremiumChecker(database),
                repository, new OneShotFlag());
        loader.addListener(new ServerLoader.StateListener() {
            @Override
            public void onStatusChanged(Tunnel.State state) {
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
        // Disconnecting before the database closes keeps a tunnel from outliving the test.
        loader.disconnect();
        database.close();
        FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    @Test
    public void serversWithoutCityAreSkipped() {
        assertEquals(1, loader.serverList.servers.size());
        // The loader keys servers by the hash code of their region code.
        assertEquals("Germany", loader.serverList.servers.get("de".hashCode()).name);
    }

    @Test
    public void aFreeUserWithNoTrafficLeftIsRefused() {
        loader.load();
        // A first load with the daily package still unused brings the tunnel UP as the only
        // recorded event.
        assertEquals(List.of(Tunnel.State.UP), events);
        assertTrue(loader.flag.loaded.get());
        loader.disconnect();
        // Disconnecting clears the loaded flag so the next load starts again from scratch.
        assertFalse(loader.flag.loaded.get());
        // The tunnel used the whole daily package.
        repository.consume(ApiServer.FREE_DAILY_BYTES);

        loader.load();

        // The refusal reaches listeners through onError as the last recorded event.
        assertTrue(events.get(events.size() - 1) instanceof TrafficExceededException);
        assertNull(loader.tunnelHolder.backend.b);
    }

    @Test
    public void excludedAppsStayOutsideTheTunnel() {
        // As ManageExclusionActivity stores the user's choice.
        preferences.store.put(String.class, "org.example.chat,org.example.mail", "cfg_exclusions");

        loader.load();

        // Each stored package name ends up in the interface's excluded applications.
        assertEquals(Set.of("org.example.chat", "org.example.mail"),
                loader.tunnelHolder.backend.getConfig().getInterface().getExcludedApplications());
    }

    @Test
    public void refusedRegionReportsTheServerErrorAndStaysDown() {
        preferences.store.put(String.class, "fr", "vpn_region");

        loader.load();

        // Exactly one event: the error, with no state change before it.
        assertEquals(1, events.size());
        IOException error = (IOException) events.get(0);
        // The server's error is kept as the cause of the IOException that listeners receive.
        assertEquals("SERVER_NOT_FOUND", ((NetworkException) error.getCause()).error);
        assertNull(loader.tunnelHolder.backend.b);
    }
}
