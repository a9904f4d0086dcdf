/*
 * Exercises the older loading screen started from an explicit intent. It covers a first start that
 * registers the user, asks for the terms and moves to the main screen; an offered update that is
 * started for its result; and a device that is refused because an earlier account was registered
 * from it. setUp resets the singletons, starts a local API server with the codes vi and de, points
 * the network provider at it, supplies a one-server remote list and makes the VPN service
 * bindable. tearDown undoes the static update code, the sign-in and the server. start() builds the
 * screen and advances the main looper two seconds so its first check runs.
 */
package com.lanlalin.netgood.activities;

import static com.lanlalin.netgood.RobolectricHost.await;
import static com.lanlalin.netgood.RobolectricHost.freshOldSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.auth.NetworkProvider;
import app.di.SingletonComponentImpl;

import backend.ApiServer;

import c.c.a.c.DeviceChecker;
import c.c.a.c.p.AppState;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.client.app.core.tunnel.Traffic;
import com.lanlalin.netgood.App;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.core.vpn.VPNService;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import playstore.UpdateActivity;

/** The old loading screen, started by an explicit intent, runs its checks against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    Application app;
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        freshOldSingletons(app);
        server = new ApiServer(0, "vi", "de");
        NetworkProvider.baseUrl = server.url();
        // The remote default holds one enabled entry, de, so de is the first server later read
        // back from AppState.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("server_list",
                "{\"servers\":[{\"code\":\"de\",\"name\":\"Germany\",\"city\":\"Berlin\",\"enabled\":true,\"order\":1}]}"));
        // Binding with the SVC_BIND action hands back the binder of a created VPNService, so
        // screens that bind it reach a live instance.
        Intent bind = new Intent(app, VPNService.class).setAction("SVC_BIND");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VPNService.class),
                Robolectric.buildService(VPNService.class, bind).create().get().onBind(bind));
    }

    @After
    public void tearDown() {
        // availableVersionCode is static; resetting it to 0 keeps one case's update offer out of
        // the next.
        AppUpdateManager.availableVersionCode = 0;
        FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    /** Started as the old launcher was; the first check runs 2 s after it shows. */
    LoadingActivity start() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, new Intent(app, LoadingActivity.class)).setup().get();
        // Advances the paused main looper by two seconds, which runs the first check that the
        // screen posts with that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return loading;
    }

    @Test
    public void aFirstStartAcceptsTheTermsAndGoesOnToTheMainScreen() throws Exception {
        LoadingActivity loading = start();
        ShadowActivity shadow = shadowOf(loading);
        // The check completes asynchronously, so the case polls until a start-for-result shows up.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        // The user is registered with the app's server and has the day's free allowance, then the terms are asked.
        assertTrue(AppState.getInstance().store.account.getUsername().startsWith("u"));
        // Nothing has been used on a first start, so dataLeft equals the server's whole daily
        // allowance.
        assertEquals(ApiServer.FREE_DAILY_BYTES, Traffic.getInstance().dataLeft.get().longValue());
        ShadowActivity.IntentForResult terms = shadow.getNextStartedActivityForResult();
        assertEquals(IntroActivity.class.getName(), terms.intent.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, terms.intent).setup().get();
        intro.findViewById(R.id.btn_accept).performClick();
        // Hands IntroActivity's result code and intent back to the loading screen, as Android does
        // on return; the loading screen moves on only after this.
        shadow.receiveResult(terms.intent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());

        // The loading screen finishes after it starts the main screen, so awaiting isFinishing
        // also waits for that start.
        await(loading::isFinishing);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        // The main screen starts from it: with no server chosen yet, it opens the picker.
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
        // Because no server has been chosen yet, the main screen opens the picker with the action
        // "startup".
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(ServerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("startup", picker.getAction());
        // By this point the device check has passed and the server list has come from the remote
        // default.
        assertTrue(DeviceChecker.getInstance().config.isGoodDevice());
        assertEquals("de", AppState.getInstance().getServers().get(0).code);
    }

    @Test
    public void anUpdateOnOfferIsStartedForItsResult() throws Exception {
        // Storing user_accepted_terms as true skips the terms step, so the update check is what
        // starts the next activity.
        AppState.getInstance().store.store.put(Boolean.class, true, "user_accepted_terms");
        // With availableVersionCode set to 7, the update screen is expected to carry 7 in its
        // versionCode extra.
        AppUpdateManager.availableVersionCode = 7;
        LoadingActivity loading = start();
        ShadowActivity shadow = shadowOf(loading);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult update = shadow.getNextStartedActivityForResult();
        // The update screen is started for a result with request code 80, and the loading screen
        // stays open while it waits for that result.
        assertEquals(80, update.requestCode);
        assertEquals(UpdateActivity.class.getName(), update.intent.getComponent().getClassName());
        assertEquals(7, update.intent.getLongExtra("versionCode", 0));
        assertFalse(loading.isFinishing());
    }

    @Test
    public void aDeviceThatAnEarlierAccountRegisteredFromIsNotSupported() throws Exception {
        // An earlier account of this install, which the app no longer knows: a new one is registered.
        FirebaseAuth.getInstance().signInAnonymously();
        ((SingletonComponentImpl) ((App) app).generatedComponent()).userRepositoryProvider.get().register("");
        // Signing out and removing user_id makes the app forget the first account, so the next
        // start registers a new one.
        FirebaseAuth.getInstance().signOut();
        AppState.getInstance().store.store.remove("user_id");
        AppState.getInstance().store.store.put(Boolean.class, true, "user_accepted_terms");

        LoadingActivity loading = start();
        await(() -> loading.statusLabel.getText().toString().startsWith(loading.getString(R.string.error_not_supported)));
        // The name u2 shows that a second account was registered from this install.
        assertEquals("u2", AppState.getInstance().store.account.getUsername());
        // The device is marked as not good, and the screen neither finishes nor starts another
        // activity, which leaves the user on the error label.
        assertFalse(DeviceChecker.getInstance().config.isGoodDevice());
        assertFalse(loading.isFinishing());
        assertNull(shadowOf(loading).getNextStartedActivity());
    }
}
