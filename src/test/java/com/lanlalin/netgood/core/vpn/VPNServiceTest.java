package com.lanlalin.netgood.core.vpn;

import static com.lanlalin.netgood.RobolectricHost.await;
import static com.lanlalin.netgood.RobolectricHost.bindPackageService;
import static com.lanlalin.netgood.RobolectricHost.freshOldSingletons;
import static com.lanlalin.netgood.RobolectricHost.registerOnDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import app.vpn.client.core.server.errors.ServerResetException;
import app.vpn.client.core.server.errors.ServerUnavailableException;

import backend.ApiServer;

import c.c.a.c.r.ExclusionRepository;

import c.c.a.c.p.AppState;
import com.client.app.core.tunnel.Traffic;
import com.client.app.core.tunnel.VpnState;
import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.activities.DisconnectActivity;
import com.lanlalin.netgood.activities.MainActivity2;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import tun.TunDevice;

/** The older VPN service's OpenVPN session against the API, OpenVPN and TUN stand-ins, as the older screens use it. */
@RunWith(RobolectricTestRunner.class)
public class VPNServiceTest {
    final Application app = RuntimeEnvironment.getApplication();
    final TunDevice device = new TunDevice();
    /**
     * Every state the service publishes, in order, filled by the subscription made on bind;
     * codes() reduces it to plain codes.
     */
    final List<VpnState> states = new ArrayList<>();
    ApiServer server;
    ServiceController<VPNService> controller;
    /**
     * Null until onServiceConnected runs, which only happens once the main looper is idled at the
     * end of setUp.
     */
    VPNService service;

    @Before
    public void setUp() throws Exception {
        freshOldSingletons(app);
        // Serves vi and de only, so the "fr" choice in
        // aRefusedOrResetSessionEndsWithTheErrorTheScreensTellApart is refused.
        server = new ApiServer(0, "vi", "de");
        // The user is registered with the app's server, has chosen a server and has a free allowance left.
        registerOnDevice(app, server, device);
        AppState.getInstance().preferences.setServer("de");
        // 1L << 30 is 1,073,741,824 bytes, far above the 1500-byte packets sent here; only
        // aFreeUserIsStoppedOnceTheAllowanceIsUsedUp lowers it enough to run out.
        Traffic.getInstance().dataLeft.set(1L << 30);
        Traffic.getInstance().timeLeft.set(3_600_000);
        // An open screen of the app: stopping the VPN does not end the process (VPNService.stopVpn).
        Robolectric.buildActivity(com.lanlalin.netgood.ui.activities.DisconnectActivity.class).create();

        // create() only: no start command yet, so the session begins when a test calls connect or
        // sends SVC_START itself.
        controller = Robolectric.buildService(VPNService.class).create();
        Intent bind = new Intent(app, VPNService.class).setAction("SVC_BIND");
        // Robolectric does not route bindService to a service by itself; this tells the shadow
        // which binder to hand back for this component, taken from the controller's own instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VPNService.class),
                controller.get().onBind(bind));
        app.bindService(bind, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // LocalBinder exposes the service object directly, so tests reach its fields with
                // no IPC in between.
                service = ((VPNService.LocalBinder) binder).service;
                // Subscribing before any start means states holds the session's very first state
                // too.
                service.stateObserver.subscribe(states::add);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Delivers the queued onServiceConnected; without it service stays null.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    /**
     * Sends start id 1 and waits for connected; tests that expect a failed start send the command
     * themselves, since connected never turns true for them.
     */
    void connect() throws InterruptedException {
        controller.withIntent(new Intent(app, VPNService.class).setAction("SVC_START")).startCommand(0, 1);
        await(() -> service.connected);
    }

    List<Integer> codes() {
        return states.stream().map(state -> state.code).collect(Collectors.toList());
    }

    @Test
    public void aSessionConnectsCountsTheTrafficAndStops() throws Exception {
        // The user's exclusions go around the tunnel.
        bindPackageService(app);
        // Set before connect, so the exclusion is part of the config the device reports as
        // disallowedApplications.
        ExclusionRepository.getInstance(app).setExclusions(List.of("com.example.mail"));
        connect();
        // Five states up to connected; the repeated first code is expected, since lists compare
        // count as well as order.
        assertEquals(List.of(286, 286, 255, 384, 918), codes());
        assertEquals(1400, device.config.mtu);
        assertEquals("10.9.0.4/16", device.config.addresses.get(0).toString());
        assertEquals(List.of("10.9.0.1"), device.config.dnsServers);
        assertEquals(List.of("com.example.mail"), device.config.disallowedApplications);

        // The allowance must drop by exactly the packet's size: 1,073,741,824 minus 1500 gives
        // 1,073,740,324.
        long left = Traffic.getInstance().dataLeft.get();
        device.send(new byte[1500]);
        await(() -> Traffic.getInstance().dataLeft.get() == left - 1500);

        service.stopVpn();
        // Stopping adds two states to the five from connecting, so the list reaches seven and its
        // last two are checked.
        await(() -> states.size() == 7);
        assertEquals(List.of(694, 694), codes().subList(5, 7));
        assertFalse(service.connected);
    }

    @Test
    public void theScreenTurnedOffPausesTheSessionAndTurnedOnAgainReconnectsIt() throws Exception {
        connect();
        // The service's screen receiver gets the broadcast when the looper is idled, so the pause
        // is visible right after.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.paused);
        assertEquals(541, service.currentState.code);

        // Cleared so that the search for 384 only sees states from the resume.
        states.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        await(() -> codes().contains(384));
        assertFalse(service.paused);
        assertTrue(service.connected);
        // After the resume, the notification under this id carries the connected title.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1568193234);
        assertEquals(app.getString(R.string.vpn_nof_connected), shadowOf(shown).getContentTitle());
    }

    @Test
    public void aFreeUserIsStoppedOnceTheAllowanceIsUsedUp() throws Exception {
        connect();
        // Fewer bytes left than one packet: 1000 left against 1500 sent runs the allowance out and
        // the service stops itself.
        Traffic.getInstance().dataLeft.set(1000L);
        device.send(new byte[1500]);
        await(() -> !service.connected);
        assertEquals(694, service.currentState.code);
        // The exhaustion message is posted under its own id, apart from the session's
        // notification.
        Notification told = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(797);
        assertEquals(app.getString(R.string.vpnm_freemium_exhausted), shadowOf(told).getContentText());
    }

    @Test
    public void aRefusedOrResetSessionEndsWithTheErrorTheScreensTellApart() throws Exception {
        // fr is not served, so the start fails and connect() cannot be used: it would wait for
        // connected.
        AppState.getInstance().preferences.setServer("fr");
        controller.withIntent(new Intent(app, VPNService.class).setAction("SVC_START")).startCommand(0, 1);
        await(() -> states.size() == 4);
        // Four states, the third carrying the error checked below.
        assertEquals(List.of(286, 918, 279, 694), codes());
        assertTrue(states.get(2).error instanceof ServerUnavailableException);

        states.clear();
        AppState.getInstance().preferences.setServer("de");
        connect();
        service.session.tunnel.process.pushReset();
        // Five connect states plus three after the reset bring the list to eight; index 5 is the
        // error state.
        await(() -> states.size() == 8);
        assertEquals(List.of(279, 694, 694), codes().subList(5, 8));
        assertTrue(states.get(5).error instanceof ServerResetException);
    }

    @Test
    public void theNotificationOpensTheMainScreenAndItsStopActionEndsTheSessionThroughDisconnectActivity() throws Exception {
        connect();
        Notification connected = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1568193234);
        // The content intent targets MainActivity2, while the stop action's saved intent is
        // replayed below into DisconnectActivity.
        assertEquals(MainActivity2.class.getName(), shadowOf(connected.contentIntent).getSavedIntent().getComponent().getClassName());
        Intent stop = shadowOf(connected.actions[0].actionIntent).getSavedIntent();
        // Android 12 on refuses a PendingIntent that is neither mutable nor immutable.
        assertTrue(shadowOf(connected.actions[0].actionIntent).isImmutable());

        // Building DisconnectActivity from the action's own intent follows the path a tap would;
        // setup() plus idling lets it stop the service and finish.
        DisconnectActivity activity = Robolectric.buildActivity(DisconnectActivity.class, stop).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertFalse(service.connected);
        assertEquals(694, service.currentState.code);
    }
}
