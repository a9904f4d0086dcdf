/*
 * Drives the older main screen and its settings screen end to end. It covers picking a server,
 * connecting and passing traffic through a TUN device, a server that is not served, the upgrade
 * path through Play Billing's proxy screen to the store's buy screen, restoring and buying a
 * subscription, and the settings rows. The helpers build the pieces in the order the app needs
 * them. registeredUser starts a local API server and registers on the device; bindableVpnService
 * makes the VPN service reachable by bind; turnOn clicks the switch, grants VPN consent and
 * delivers the SVC_START intent to the service; buy replays the purchase flow. The device and
 * server fields are shared by the helpers and tearDown.
 */
package com.lanlalin.netgood.activities;

import static com.lanlalin.netgood.RobolectricHost.await;
import static com.lanlalin.netgood.RobolectricHost.freshOldSingletons;
import static com.lanlalin.netgood.RobolectricHost.registerOnDevice;
import static com.lanlalin.netgood.RobolectricHost.bindPlayStoreBilling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.vpn.client.core.prefs.AccountManager;
import app.vpn.client.core.server.ServerConfig;
import app.vpn.client.core.server.ServerLoginCallable;

import backend.ApiServer;

import c.c.a.c.p.AppState;

import com.android.billingclient.api.ProxyBillingActivity;
import com.client.app.core.tunnel.Traffic;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lanlalin.netgood.Netgood;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.core.billing.BillingClientLifecycle;
import com.lanlalin.netgood.core.vpn.VPNService;
import com.lanlalin.netgood.views.HSwitch;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import playstore.BillingService;
import playstore.BuyActivity;

import tun.TunDevice;

import util.AppUtils;

/** The older main screen and its settings, as the older screens start them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
    /**
     * The same device is given to registerOnDevice and later fed with send() to push traffic
     * through the tunnel.
     */
    final TunDevice device = new TunDevice();
    Application app;
    /**
     * Stays null in cases that start no server, which is why tearDown checks it before stopping.
     */
    ApiServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        freshOldSingletons(app);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The VPN service as Android hands it to the screens that bind it. */
    static ServiceController<VPNService> bindableVpnService(Application app) {
        // The service is created before its binder is taken. The binder is registered for the
        // exact SVC_BIND intent, and the controller is returned so start commands later reach the
        // same instance.
        ServiceController<VPNService> service = Robolectric.buildService(VPNService.class).create();
        Intent bind = new Intent(app, VPNService.class).setAction("SVC_BIND");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, VPNService.class), service.get().onBind(bind));
        return service;
    }

    /** A user registered with the app's server, on a device with a TUN interface, and the VPN service. */
    ServiceController<VPNService> registeredUser() throws Exception {
        server = new ApiServer(0, "vi", "de");
        registerOnDevice(app, server, device);
        return bindableVpnService(app);
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        if (server != null) {
            server.stop();
        }
    }

    /** The user turns the switch on and consents to the VPN; the service gets the screen's start. */
    void turnOn(MainActivity2 main, ServiceController<VPNService> service) throws InterruptedException {
        // Waits until the switch is enabled before clicking it.
        await(() -> main.vpnSwitch.isEnabled());
        main.vpnSwitch.performClick();
        // The click starts the VPN consent screen for a result; answering it with RESULT_OK is the
        // user's consent.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Robolectric does not run started services itself, so the SVC_START intent the screen
        // sent is picked from the started services and delivered with startCommand(0, 1); get()
        // throws if the screen sent none.
        service.withIntent(shadowOf(app).getAllStartedServices().stream()
                .filter(intent -> "SVC_START".equals(intent.getAction())).findFirst().get()).startCommand(0, 1);
    }

    @Test
    public void withNoServerItOpensThePickerThenConnectsThereShowsTheTrafficAndDisconnects() throws Exception {
        ServiceController<VPNService> service = registeredUser();
        // Vietnam has order 1 and Germany order 2, so adapter position 1 in the picker is Germany.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("server_list", "{\"servers\":["
                + "{\"code\":\"vi\",\"name\":\"Vietnam\",\"city\":\"Hanoi\",\"enabled\":true,\"order\":1},"
                + "{\"code\":\"de\",\"name\":\"Germany\",\"city\":\"Berlin\",\"enabled\":true,\"order\":2}]}"));
        // The free plan's allowance as the app's server gives it; some of today's is used.
        new ServerLoginCallable(ServerConfig.getInstance()).call();
        // After the free plan is fetched from the local server, dataLeft is set to 5,000 bytes,
        // the starting point for the traffic check below.
        Traffic.getInstance().dataLeft.set(5_000L);

        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // The free-plan labels put FREE_DAILY_BYTES, formatted, and 2.0 hours into their string
        // resources.
        assertEquals(String.format(main.getString(R.string.free_daily), AppUtils.formatBytes(app, ApiServer.FREE_DAILY_BYTES)),
                text(main, R.id.lb_free_usage));
        assertEquals(String.format(main.getString(R.string.hour_per_day), 2.0f), text(main, R.id.lb_free_hour));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(ServerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("startup", pick.getAction());
        ServerActivity picker = Robolectric.buildActivity(ServerActivity.class, pick).setup().get();
        // Clicking row 1 picks Germany, and mn_select closes the picker with that choice.
        OldScreensTest.laidOut(picker, R.id.recycler_servers).findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(picker).clickMenuItem(R.id.mn_select);

        turnOn(main, service);
        // Waits for purchaseInProgress to clear as well as for CONNECTED, since the screen sets
        // that flag when the switch is clicked.
        await(() -> !main.purchaseInProgress && main.vpnSwitch.getConnectionState() == HSwitch.ConnectionState.CONNECTED);
        // The service's session profile carries the picked code, which shows the choice reached
        // the tunnel.
        assertEquals("de", service.get().session.profile.server);
        assertEquals(main.getString(R.string.vpn_connected), text(main, R.id.lb_status_major));
        assertTrue(main.vpnSwitch.isChecked());

        // One 1,500-byte packet goes through the device, so dataLeft falls from 5,000 to 3,500.
        device.send(new byte[1500]);
        await(() -> Traffic.getInstance().dataLeft.get() == 3_500L);
        // Advancing the main looper by a second lets the bottom label catch up with the new count.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Left: " + AppUtils.formatBytes(app, 3_500L), text(main, R.id.lb_bottom_status));

        // A second click on the checked switch disconnects.
        main.vpnSwitch.performClick();
        await(() -> text(main, R.id.lb_status_major).equals(main.getString(R.string.vpn_disconnected)));
        assertFalse(service.get().connected);
        assertFalse(main.vpnSwitch.isChecked());
    }

    @Test
    public void aServerThatIsNotServedIsToldAndTheSwitchIsFreeAgain() throws Exception {
        ServiceController<VPNService> service = registeredUser();
        // fr is not among the codes the local server was given (vi, de), so the connect attempt is
        // refused.
        AppState.getInstance().preferences.setServer("fr");
        Traffic.getInstance().dataLeft.set(5_000L);
        Traffic.getInstance().timeLeft.set(3_600_000);
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();

        turnOn(main, service);
        await(() -> main.getString(R.string.server_unavailable).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> !main.vpnSwitch.isChecked() && !main.purchaseInProgress);
        // The user can try again.
        main.vpnSwitch.performClick();
        // purchaseInProgress turns true again at once, showing the new click was accepted.
        assertTrue(main.purchaseInProgress);
    }

    /**
     * The purchase flow that the screen started: Play Billing's proxy screen hands on the store's buy
     * screen and its answer. With a server, the app's server takes what the store recorded as paid.
     */
    static void buy(MainActivity2 main, ApiServer paidBy) {
        // The purchase begins as a start of ProxyBillingActivity, with the store's PendingIntent
        // in the BUY_INTENT extra.
        Intent proxyIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxyIntent.getComponent().getClassName());
        PendingIntent buyIntent = proxyIntent.getParcelableExtra("BUY_INTENT");
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, proxyIntent).setup().get();
        // getSavedIntent unwraps the PendingIntent so the store's BuyActivity can be built
        // directly.
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, shadowOf(buyIntent).getSavedIntent()).setup().get();
        if (paidBy != null) {
            // Every token the store recorded is marked paid on the given server; with null, no
            // server is told.
            paidBy.paidTokens.addAll(BillingService.instance.purchases.keySet());
        }
        // onActivityResult is protected in Activity, so reflection calls it with the request code
        // the proxy used and BuyActivity's result, closing the flow as a real return would.
        ReflectionHelpers.callInstanceMethod(proxy, "onActivityResult",
                ClassParameter.from(int.class, shadowOf(proxy).getLastIntentSenderRequest().requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, shadowOf(buy).getResultIntent()));
    }

    @Test
    public void theSettingsUpgradeReachesTheStoreAndTheUserStaysUnpaid() throws Exception {
        // bindPlayStoreBilling returns the BillingService that the billing client connects to, and
        // addProduct offers one $4.99 subscription.
        BillingService store = bindPlayStoreBilling(app);
        store.addProduct("subs", "premium_vpn_1", "$4.99", "Premium");
        AppState.getInstance().preferences.setServer("de");
        bindableVpnService(app);
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 main = controller.get();
        // premiumSku is set once product details arrive, and only then does the upgrade label show
        // the price.
        await(() -> main.premiumSku != null);
        assertEquals("Go Premium for $4.99", text(main, R.id.txt_upgrade));

        main.findViewById(R.id.btn_open_settings).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Premium for $4.99", text(settings, R.id.lb_pricing));
        settings.findViewById(R.id.btn_upgrade).performClick();
        // The settings upgrade comes back to the main screen as a new intent; pausing before and
        // resuming after lets onNewIntent run as on a real return.
        controller.pause().newIntent(shadowOf(settings).getNextStartedActivity()).resume();
        buy(main, null);

        // The store took no payment.
        await(() -> main.getString(R.string.unexpected_error).equals(ShadowToast.getTextOfLatestToast()));
        // No purchase was recorded, the account stays free and the upgrade sheet stays up.
        assertTrue(store.purchases.isEmpty());
        assertFalse(AccountManager.getInstance().isPremium());
        assertEquals(View.VISIBLE, main.bottomSheetContainer.getVisibility());
    }

    @Test
    public void aPaidSubscriptionInTheStoreIsRestoredAndTheAccountIsPremium() throws Exception {
        registeredUser();
        BillingService store = bindPlayStoreBilling(app);
        store.addProduct("subs", "premium_vpn_1", "$4.99", "Premium");
        // The purchase is recorded in the store and its token marked paid before the screen opens,
        // so the restore happens during startup.
        server.paidTokens.add(store.recordPurchase(app.getPackageName(), "premium_vpn_1", true));
        AppState.getInstance().preferences.setServer("de");

        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 main = controller.get();
        // The premium flag and the hidden upgrade sheet together mark the restore as done.
        await(() -> AccountManager.getInstance().isPremium() && main.bottomSheetContainer.getVisibility() == View.GONE);

        // The billing client follows the screen that owns it.
        BillingClientLifecycle billing = ((Netgood) app).getBillingLifecycle();
        // The client's a() is true while the owning screen lives and false once it is destroyed.
        assertTrue(billing.billingClient.a());
        controller.destroy();
        assertFalse(billing.billingClient.a());
    }

    @Test
    public void aSubscriptionBoughtOnTheScreenMakesTheAccountPremium() throws Exception {
        registeredUser();
        BillingService store = bindPlayStoreBilling(app);
        store.addProduct("subs", "premium_vpn_1", "$4.99", "Premium");
        // With acceptsPayment set, the store completes the buy, and buy(main, server) then passes
        // the tokens to the local server as paid.
        store.acceptsPayment = true;
        AppState.getInstance().preferences.setServer("de");
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        await(() -> main.premiumSku != null);

        main.findViewById(R.id.btn_upgrade).performClick();
        buy(main, server);
        await(() -> AccountManager.getInstance().isPremium() && main.bottomSheetContainer.getVisibility() == View.GONE);
    }

    @Test
    public void settingsRowsOpenTheScreensTheyNameAndTheModeIsStored() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // No billing is set up in this case, and the pricing label stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.lb_pricing).getVisibility());
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i]. Index 3 is
        // the FAQ row, opened in BrowserActivity with a url ending in /faq.
        int[] rows = {R.id.btn_open_account, R.id.btn_advanced, R.id.btn_server, R.id.btn_faq};
        Class<?>[] screens = {AccountActivity.class, AdvancedActivity.class, ServerActivity.class, BrowserActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent started = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 3) {
                assertTrue(started.getStringExtra("url").endsWith("/faq"));
            }
        }
        settings.findViewById(R.id.radio_gaming_conn).performClick();
        // Picking the gaming radio stores connection mode 1.
        assertEquals(1, AppState.getInstance().getConnectionMode());
    }
}
