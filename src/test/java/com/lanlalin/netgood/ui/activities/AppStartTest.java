/*
 * Checks two things a start of the app carries over. A push token that arrives before registration
 * is kept as pending and reaches the server once StartupActivity gets the registration result. The
 * dark mode kept in preferences is applied when App.onCreate runs. Both tests read the same
 * KeyValueStore the app's component provides.
 */
package com.lanlalin.netgood.ui.activities;

import static com.lanlalin.netgood.RobolectricHost.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import app.auth.NetworkProvider;
import app.di.SingletonComponentImpl;

import backend.ApiServer;

import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.App;
import com.lanlalin.netgood.providers.notification.NotificationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.KeyValueStore;

/** What a start of the app carries over: a push token from before the registration, the dark mode. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * The store instance the app itself writes to, taken from the generated component.
     */
    final KeyValueStore store = ((SingletonComponentImpl) app.generatedComponent()).keyValueStoreProvider.get();

    @After
    public void tearDown() {
        // Drains queued main-thread work, then restores the default night mode, which is static,
        // process-wide state the other tests would otherwise inherit.
        shadowOf(Looper.getMainLooper()).idle();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void aPushTokenFromBeforeTheRegistrationReachesTheServerAfterIt() throws Exception {
        ApiServer server = new ApiServer(0);
        NetworkProvider.baseUrl = server.url();
        try {
            // The token arrives while no user is registered yet.
            Robolectric.setupService(NotificationService.class).handleNewToken("push-1");
            StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
            RegisterActivity register = StartupActivityTest.acceptTermsAndOpenRegistration(startup);
            await(() -> shadowOf(register).getResultCode() == Activity.RESULT_OK);
            // Registration alone does not send it: it is still pending here.
            assertEquals("push-1", store.get(String.class, "", "fcm_token_pending"));

            // Handing StartupActivity the registration result is what sends the pending token.
            shadowOf(startup).receiveResult(new Intent(startup, RegisterActivity.class), Activity.RESULT_OK, null);
            // The server took it: it is the registered token and no longer pending.
            await(() -> "push-1".equals(store.get(String.class, "", "fcm_token")) && !store.prefs.contains("fcm_token_pending"));
        } finally {
            FirebaseAuth.getInstance().signOut();
            server.stop();
        }
    }

    @Test
    public void aNewStartShowsTheStoredDarkMode() {
        app.preferences.store.put(Integer.class, AppCompatDelegate.MODE_NIGHT_YES, "cfg_dark_mode");

        // Running onCreate again replays a start with MODE_NIGHT_YES already stored.
        app.onCreate();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
