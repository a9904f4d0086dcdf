package traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import androidx.room.Room;

import app.auth.NetworkProvider;
import app.auth.TokenStore;
import app.traffic.dao.TrafficEntity;

import backend.ApiServer;

import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.providers.AppDatabase;

import java.util.List;
import java.util.stream.Collectors;

import l8.Preferences;
import manager.UserRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.SettingsStore;
import storage.KeyValueStore;

/** The traffic repository fed by the API stand-in's traffic answer. */
@RunWith(RobolectricTestRunner.class)
public class UsageRepositoryTest {
    ApiServer server;
    AppDatabase database;
    UsageRepository repository;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(0);
        NetworkProvider.baseUrl = server.url();
        Context context = RuntimeEnvironment.getApplication();
        KeyValueStore store = new KeyValueStore(context);
        NetworkProvider[] holder = new NetworkProvider[1];
        TokenStore tokens = new TokenStore(store, () -> holder[0].authApi);
        NetworkProvider network = holder[0] = new NetworkProvider(store, tokens);
        FirebaseAuth.getInstance().signInAnonymously();
        new UserRepository(context, new Preferences(store), network.authApi, new SettingsStore(context), () -> tokens).register("");
        database = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
        repository = new UsageRepository(database, network.vpnApi);
    }

    @After
    public void tearDown() {
        database.close();
        FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    @Test
    public void theServersAnswerReplacesTheStoredPackages() throws Exception {
        TrafficEntity gone = new TrafficEntity();
        gone.trafficId = "withdrawn";
        gone.type = 2;
        gone.totalBytes = 1000;
        gone.expiryMillis = System.currentTimeMillis() + 3_600_000L;
        database.usageDao().insertTraffic(gone);

        repository.syncTraffic();

        List<TrafficEntity> stored = database.usageDao().getAllTraffics();
        assertEquals(1, stored.size());
        TrafficEntity daily = stored.get(0);
        assertEquals(0, daily.type);
        assertEquals(ApiServer.FREE_DAILY_BYTES, daily.totalBytes);
        assertFalse(daily.isExhausted());
        assertEquals(List.of(daily.trafficId), database.usageDao().getActiveTraffics().stream().map(t -> t.trafficId).collect(Collectors.toList()));
    }
}
