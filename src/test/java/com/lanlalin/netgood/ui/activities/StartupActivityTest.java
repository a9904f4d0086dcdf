/*
 * Covers the first start: StartupActivity shows the terms, and accepting them starts
 * RegisterActivity for a result. RegisterActivity registers the user against a local ApiServer,
 * and on success the startup screen opens MainActivity and finishes. A failed request must leave
 * the registration screen open with error texts and no stored user id. A start while the tunnel is
 * already up must skip the terms and go straight to MainActivity. setUp points NetworkProvider at
 * the server and takes the preferences from the app's singleton component.
 */
package com.lanlalin.netgood.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.auth.NetworkProvider;
import app.di.SingletonComponentImpl;
import app.vpn.ServerLoader;

import backend.ApiServer;

import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.App;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.RobolectricHost;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import l8.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

/** The first start of the app: terms, registration of the user, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {
    ApiServer server;
    SingletonComponentImpl component;
    Preferences settings;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(0);
        NetworkProvider.baseUrl = server.url();
        component = (SingletonComponentImpl) ((App) RuntimeEnvironment.getApplication()).generatedComponent();
        settings = component.preferencesProvider.get();
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    /**
     * Each of up to 500 rounds advances the looper clock by 50 ms and sleeps 10 ms, which is about
     * 5 s of real time and 25 s of looper time. The final assertion fails the test if the
     * condition never held.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The work runs on a pool thread; the main looper's clock moves on so delayed posts run too.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Accepts the terms and returns the registration screen that the startup screen opened. */
    static RegisterActivity acceptTermsAndOpenRegistration(StartupActivity startup) {
        // Idling first lets the terms dialog that was posted during setup appear.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started activities without launching them, so RegisterActivity is
        // built from the captured intent.
        Intent register = shadowOf(startup).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
    }

    @Test
    public void firstStartRegistersTheUserAndOpensTheMainScreen() throws Exception {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        RegisterActivity register = acceptTermsAndOpenRegistration(startup);
        // Acceptance is stored at once, before registration has finished.
        assertEquals(Boolean.TRUE, settings.store.get(Boolean.class, Boolean.FALSE, "user_accepted_terms"));

        await(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The stored user_id must be u1, the id this test expects the local server to assign.
        assertEquals("u1", settings.store.get(String.class, "", "user_id"));

        // The result is delivered by hand with a fresh intent, because the finished
        // RegisterActivity's result is not routed back to the startup screen here.
        shadowOf(startup).receiveResult(new Intent(startup, RegisterActivity.class), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(startup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(startup.isFinishing());
    }

    @Test
    public void failedRegistrationShowsTheError() throws Exception {
        // Nothing listens on port 1: the registration request cannot reach the server.
        NetworkProvider.baseUrl = "http://127.0.0.1:1/";
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        RegisterActivity register = acceptTermsAndOpenRegistration(startup);

        await(() -> register.failed);
        assertEquals(startup.getString(R.string.create_account_failed), register.binding.statusText.getText().toString());
        assertEquals(startup.getString(R.string.error_network), register.binding.detailText.getText().toString());
        assertEquals(View.VISIBLE, register.binding.detailText.getVisibility());
        // The empty default shows that no user id was stored.
        assertEquals("", settings.store.get(String.class, "", "user_id"));
        assertTrue(!register.isFinishing());
    }

    @Test
    public void startWhileTheTunnelIsUpGoesStraightToTheMainScreen() throws Exception {
        // A registered user whose tunnel is up, as the VPN notification opens the app.
        ShadowVpnService.setPrepareResult(null);
        FirebaseAuth.getInstance().signInAnonymously();
        RobolectricHost.bindRoomInvalidationService(RuntimeEnvironment.getApplication());
        RobolectricHost.freshWorkManager((App) RuntimeEnvironment.getApplication());
        component.userRepositoryProvider.get().register("");
        ServerLoader loader = component.serverLoaderProvider.get();
        // Off the main thread, as the app connects (Room refuses the main thread).
        CompletableFuture.runAsync(loader::load).join();
        // backend.b pointing at the tunnel is the connected state that the startup screen checks.
        assertSame(loader.tunnelHolder.tunnel, loader.tunnelHolder.backend.b);

        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent main = shadowOf(startup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // No dialog at all shows that the terms were not shown on this path.
        assertTrue(ShadowDialog.getLatestDialog() == null);
        // Disconnecting keeps the tunnel from staying up for later tests.
        loader.disconnect();
    }
}
