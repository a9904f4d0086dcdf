/*
 * Drives the account screen and checks three things: what it shows a free user, that a premium
 * flag set before the store answers survives opening the screen, and how a paid subscription is
 * displayed. Each case first resets the shared singletons. It then seeds the usage limits, traffic
 * counters, account flag, or a local API server and store, builds the screen with
 * buildActivity().setup(), and reads its views. The paid case creates the main screen first, so
 * the application-wide billing lifecycle already holds product details and the purchase when the
 * account screen opens.
 */
package com.lanlalin.netgood.activities;

import static com.lanlalin.netgood.RobolectricHost.await;
import static com.lanlalin.netgood.RobolectricHost.freshOldSingletons;
import static com.lanlalin.netgood.RobolectricHost.bindPlayStoreBilling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.auth.NetworkProvider;
import app.client.main.core.usage.UsageLimits;
import app.di.SingletonComponentImpl;
import app.vpn.client.core.prefs.AccountManager;

import backend.ApiServer;

import c.c.a.c.p.AppState;

import com.client.app.core.tunnel.Traffic;
import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.App;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.core.billing.BillingClientLifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import playstore.BillingService;

import util.AppUtils;

/** The account screen, started as the settings screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every case because the singletons read below outlive a single case; without
        // the reset, values seeded by an earlier case would leak into the next.
        freshOldSingletons(app);
    }

    /**
     * Reads a TextView's visible text by id; the cast throws ClassCastException if the id names
     * another kind of view.
     */
    static String text(AccountActivity account, int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    @Test
    public void aFreeUserSeesTodaysAllowanceAndWhatIsLeft() {
        // The daily limits as the server's configuration gives them; a new day of allowance begins.
        UsageLimits.getInstance().setLimits(500_000_000L, 2 * 3_600_000);
        // With limits of 500,000,000 bytes and 7,200,000 ms, leaving 300,000,000 bytes and
        // 3,600,000 ms means 200,000,000 bytes and one hour are counted as used.
        Traffic.getInstance().dataLeft.set(300_000_000L);
        Traffic.getInstance().timeLeft.set(3_600_000);

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals(View.GONE, account.premiumGroup.getVisibility());
        assertEquals("Used: " + AppUtils.formatBytes(app, 200_000_000L), text(account, R.id.lb_bw_used));
        assertEquals("Left: " + AppUtils.formatBytes(app, 300_000_000L), text(account, R.id.lb_bw_left));
        // Progress is used over limit: 200,000,000 / 500,000,000 gives 40.
        assertEquals(40, ((ProgressBar) account.findViewById(R.id.bw_progressbar)).getProgress());
        // 3,600,000 ms used of 7,200,000 is shown as 1:00:00 and as progress 50.
        assertEquals("Used: 1:00:00", text(account, R.id.lb_time_used));
        assertEquals(50, ((ProgressBar) account.findViewById(R.id.time_progressbar)).getProgress());
        // The new day of allowance began just now.
        assertTrue(text(account, R.id.lb_next_ts).matches("New free data in (24:00:00|23:59:5\\d)"));
    }

    @Test
    public void aPremiumAccountStaysPremiumWhenItOpensBeforeTheStoreIsRead() throws Exception {
        AccountManager.getInstance().setPremium(true);
        Robolectric.buildActivity(AccountActivity.class).setup();
        // Waits until the screen has logged anything under its own tag, and only then reads the
        // flag, so a late reset of premium after the screen's check would be caught.
        await(() -> !ShadowLog.getLogsForTag("AccountActivity").isEmpty());
        assertTrue(AccountManager.getInstance().isPremium());
    }

    @Test
    public void aPaidSubscriptionShowsItsState() throws Exception {
        // The local server is stopped in the finally block, so a failed assertion does not leave
        // it running for later cases.
        ApiServer server = new ApiServer(0);
        try {
            // baseUrl is static, so every request the app makes from here on goes to the local
            // server.
            NetworkProvider.baseUrl = server.url();
            // The user is signed in and registered with the local server before any purchase is
            // checked against it.
            FirebaseAuth.getInstance().signInAnonymously();
            ((SingletonComponentImpl) ((App) app).generatedComponent()).userRepositoryProvider.get().register("");
            BillingService store = bindPlayStoreBilling(app);
            store.addProduct("subs", "premium_vpn_1", "$4.99", "Premium");
            // The token that recordPurchase returns is added to paidTokens, so the local server
            // treats this store purchase as paid.
            server.paidTokens.add(store.recordPurchase(app.getPackageName(), "premium_vpn_1", true));
            // The main screen owns the billing client and has read the store before the account opens.
            AppState.getInstance().preferences.setServer("de");
            MainActivity2Test.bindableVpnService(app);
            Robolectric.buildActivity(MainActivity2.class).setup();
            BillingClientLifecycle lifecycle = ((App) app).getBillingLifecycle();
            // Polls until the lifecycle has product details and exactly one purchase, so the
            // account screen opens with the store already read.
            await(() -> lifecycle.skuDetailsMap != null && lifecycle.purchases.size() == 1);

            AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
            // The premium group becomes visible asynchronously, so the case waits for it rather
            // than asserting right after setup.
            await(() -> account.premiumGroup.getVisibility() == View.VISIBLE);
            assertEquals(account.getString(R.string.sub_activated), text(account, R.id.lb_status));
            assertEquals(account.getString(R.string.sub_stt_auto_renew), text(account, R.id.lb_status_explain));
            // The price given to addProduct appears with a " / month" suffix.
            assertEquals("$4.99 / month", text(account, R.id.lb_price));
            assertEquals(View.GONE, account.freeTrialGroup.getVisibility());
            assertTrue(AccountManager.getInstance().isPremium());
        } finally {
            // Signing out in finally keeps the anonymous session from carrying into later cases.
            FirebaseAuth.getInstance().signOut();
            server.stop();
        }
    }
}
