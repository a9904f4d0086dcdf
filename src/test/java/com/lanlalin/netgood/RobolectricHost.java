/*
 * Supplies under Robolectric what the Android system would give the app: bound service binders, a
 * package service for VpnService.Builder, a billing service registered under the Play Store
 * package and a fresh WorkManager. It also resets process-wide singletons to the current test's
 * Application, registers a user against a local ApiServer with a TUN device behind the VPN
 * management service, and waits on the main looper for conditions set by work on pool threads.
 */
package com.lanlalin.netgood;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.net.IVpnManager;
import android.os.Looper;

import androidx.room.MultiInstanceInvalidationService;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.auth.NetworkProvider;
import app.auth.TokenStore;
import app.client.main.core.account.AppManager;
import app.vpn.client.core.billing.PurchaseManager;
import app.vpn.client.core.prefs.AccountManager;

import backend.ApiServer;

import c.c.a.c.ServerRepository;
import c.c.a.c.p.AppState;
import c.c.a.c.r.ExclusionRepository;

import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.core.billing.BillingClientLifecycle;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import l8.Preferences;

import manager.UserRepository;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;

import playstore.BillingService;

import settings.SettingsStore;

import storage.KeyValueStore;

import tun.TunDevice;

/** What Android gives the app and Robolectric needs handed to it. */
public final class RobolectricHost {
    private RobolectricHost() {}

    /**
     * Robolectric connects bound services with a null binder unless one is given: hand Room's own
     * invalidation service to the database that the app opens with multi-instance invalidation.
     */
    public static void bindRoomInvalidationService(Application app) {
        // The component name must match the one the app binds, so that Robolectric hands back this
        // binder.
        ComponentName invalidation = new ComponentName(app, MultiInstanceInvalidationService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(invalidation,
                Robolectric.setupService(MultiInstanceInvalidationService.class).onBind(new Intent().setComponent(invalidation)));
    }

    /**
     * The system's package service, which VpnService.Builder asks about each app that it is given
     * (Robolectric registers none): it answers from the app's PackageManager.
     */
    public static void bindPackageService(Application app) {
        // The proxy handles every method the same way, treating args[0] as a package name and
        // answering with that package's ApplicationInfo.
        ShadowServiceManager.addBinderService("package", IPackageManager.class, (IPackageManager) Proxy.newProxyInstance(
                IPackageManager.class.getClassLoader(), new Class<?>[] {IPackageManager.class}, (proxy, method, args) -> {
                    try {
                        return app.getPackageManager().getApplicationInfo((String) args[0], 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        // An unknown package answers null instead of throwing into
                        // VpnService.Builder.
                        return null;
                    }
                }));
    }

    /** A Play Store whose billing service is the stand-in, as the old billing client finds and binds it. */
    public static BillingService bindPlayStoreBilling(Application app) {
        ComponentName store = new ComponentName("com.android.vending", BillingService.class.getName());
        // The component and an intent filter with the billing bind action must both exist so that
        // the bind intent resolves to this service.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        BillingService service = new BillingService(app);
        shadowOf(app).setComponentNameAndServiceForBindService(store, service);
        // Returned so that the test can drive purchases through the same instance the app binds.
        return service;
    }

    /**
     * WorkManager keeps its first instance for the whole JVM: give each test's app its own, as a new
     * process would have, so that its workers come from that app's components.
     */
    public static void freshWorkManager(App app) {
        // The test's App supplies the configuration and thus its task executor and worker factory.
        Configuration configuration = app.getWorkManagerConfiguration();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /**
     * The older program's singletons outlive a test's Application: give them this test's, as a new
     * process would.
     */
    public static void freshOldSingletons(Application app) {
        // AppManager gets a new instance bound to this app; the other singletons are cleared so
        // that nothing from an earlier test's Application is reused.
        AppManager.instance = new AppManager(app);
        AppState.instance = null;
        AccountManager.instance = null;
        BillingClientLifecycle.INSTANCE = null;
        PurchaseManager.instance = null;
        ExclusionRepository.instance = null;
        ServerRepository.instance = null;
    }

    /**
     * A user registered with the app's server (the API stand-in), through the older program's store, on a
     * device whose TUN interface is the stand-in.
     */
    public static void registerOnDevice(Application app, ApiServer server, TunDevice device) throws Exception {
        NetworkProvider.baseUrl = server.url();
        // Calls to the VPN management service reach the given TUN device, so the tunnel created
        // later is backed by it.
        ShadowServiceManager.addBinderService(Context.VPN_MANAGEMENT_SERVICE, IVpnManager.class, device.service());
        // Uses AppState's key-value store so that the user id and token land where the app's own
        // code reads them; AppState must have been reset for this app first.
        KeyValueStore store = AppState.getInstance().store.store;
        // The one-slot array lets the TokenStore refresh through a provider built after it; the
        // supplier reads the slot only when called.
        NetworkProvider[] network = new NetworkProvider[1];
        TokenStore tokens = new TokenStore(store, () -> network[0].authApi);
        network[0] = new NetworkProvider(store, tokens);
        FirebaseAuth.getInstance().signInAnonymously();
        // Anonymous Firebase sign-in must come first, as registration runs right after it.
        new UserRepository(app, new Preferences(store), network[0].authApi, new SettingsStore(app), () -> tokens).register("");
    }

    /** Runs the main looper until the condition holds (work on pool threads posts back to it), then checks it. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling the main looper and sleeping 20 ms real time, about 10 s in
        // all.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything posted during the final sleep before the condition is
        // checked, and the assertion fails the test on timeout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
