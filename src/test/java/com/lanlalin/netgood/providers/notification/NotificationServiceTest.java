package com.lanlalin.netgood.providers.notification;

import static com.lanlalin.netgood.RobolectricHost.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.auth.NetworkProvider;
import app.di.SingletonComponentImpl;
import app.traffic.dao.TrafficDao;
import app.traffic.dao.TrafficEntity;

import backend.ApiServer;

import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.App;
import com.lanlalin.netgood.RobolectricHost;

import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages as FirebaseMessagingService hands them to the app's service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    ApiServer server;
    SingletonComponentImpl component;

    @Before
    public void setUp() throws Exception {
        // Port 0 here, and the real base URL is read back from the server below.
        server = new ApiServer(0);
        NetworkProvider.baseUrl = server.url();
        FirebaseAuth.getInstance().signInAnonymously();
        App app = (App) RuntimeEnvironment.getApplication();
        RobolectricHost.bindRoomInvalidationService(app);
        component = (SingletonComponentImpl) app.generatedComponent();
        component.userRepositoryProvider.get().register("");
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    @Test
    public void aTrafficSyncMessageStoresTheServersPackages() throws Exception {
        NotificationService service = Robolectric.setupService(NotificationService.class);
        // handleIntent takes the raw receive intent, so the message id and the data keys are plain
        // extras.
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "m1").putExtra("type", "NOTIFY_SYNC_TRAFFIC"));

        // Room refuses the main thread.
        TrafficDao dao = component.databaseProvider.get().usageDao();
        TrafficEntity[] daily = new TrafficEntity[1];
        // Polls because the sync finishes later; the one-slot array carries the row out of the
        // lambda, and each attempt runs on a pool thread that is joined.
        await(() -> (daily[0] = CompletableFuture.supplyAsync(dao::getBaseTraffic).join()) != null);
        assertEquals(ApiServer.FREE_DAILY_BYTES, daily[0].totalBytes);
    }
}
