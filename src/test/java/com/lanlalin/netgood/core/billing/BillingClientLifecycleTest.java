package com.lanlalin.netgood.core.billing;

import static com.lanlalin.netgood.RobolectricHost.await;
import static com.lanlalin.netgood.RobolectricHost.freshOldSingletons;
import static com.lanlalin.netgood.RobolectricHost.bindPlayStoreBilling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import app.vpn.client.core.billing.PurchaseEvent;

import c.a.a.a.b_2;

import com.android.billingclient.api.ProxyBillingActivity;
import com.lanlalin.netgood.Netgood;
import com.lanlalin.netgood.activities.AdvancedActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import playstore.BillingService;
import playstore.BuyActivity;

@RunWith(RobolectricTestRunner.class)
public class BillingClientLifecycleTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        freshOldSingletons(app);
    }

    static boolean has(List<PurchaseEvent> events, int code) {
        return events.stream().anyMatch(e -> e.code == code);
    }

    @Test
    public void ownedByAScreenItConnectsListsTheCatalogAndTheRecordsAndEnds() throws Exception {
        BillingService store = bindPlayStoreBilling(app);
        store.addProduct("subs", "premium_vpn_1", "$4.99", "Premium");
        String token = store.recordPurchase(app.getPackageName(), "premium_vpn_1", true);
        BillingClientLifecycle lifecycle = ((Netgood) app).getBillingLifecycle();
        // As MainActivity2 does: a subject for its events, then the screen's lifecycle owns it.
        List<PurchaseEvent> events = new ArrayList<>();
        lifecycle.events = new d.a.t.a_2<>();
        lifecycle.events.subject.subscribe(events::add);
        ActivityController<AdvancedActivity> owner = Robolectric.buildActivity(AdvancedActivity.class).setup();
        owner.get().e.a(lifecycle);

        await(() -> has(events, 512) && has(events, 824));
        assertTrue(lifecycle.billingClient.a());
        assertEquals("$4.99", lifecycle.skuDetailsMap.get("premium_vpn_1").getPrice());
        assertEquals(token, lifecycle.purchases.get("premium_vpn_1").getPurchaseToken());

        owner.destroy();
        assertFalse(lifecycle.billingClient.a());
        assertEquals(3, ((b_2) lifecycle.billingClient).a);
    }

    /** The store's buy screen behind BUY_INTENT, handed on by Play Billing's ProxyBillingActivity, as a purchase starts it. */
    static void buy(BillingService store, Application app) {
        PendingIntent buyIntent = store.zzf(3, app.getPackageName(), "premium_vpn_1", "subs", null).getParcelable("BUY_INTENT");
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class,
                new Intent(app, ProxyBillingActivity.class).putExtra("BUY_INTENT", buyIntent)).setup().get();
        int request = shadowOf(proxy).getLastIntentSenderRequest().requestCode;
        BuyActivity screen = Robolectric.buildActivity(BuyActivity.class, shadowOf(buyIntent).getSavedIntent()).setup().get();
        ReflectionHelpers.callInstanceMethod(proxy, "onActivityResult", ClassParameter.from(int.class, request),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, shadowOf(screen).getResultIntent()));
    }

    @Test
    public void aPurchaseThatTheStoreTakesReachesIt() throws Exception {
        BillingService store = bindPlayStoreBilling(app);
        store.addProduct("subs", "premium_vpn_1", "$4.99", "Premium");
        BillingClientLifecycle lifecycle = ((Netgood) app).getBillingLifecycle();
        List<PurchaseEvent> events = new ArrayList<>();
        lifecycle.events = new d.a.t.a_2<>();
        lifecycle.events.subject.subscribe(events::add);
        Robolectric.buildActivity(AdvancedActivity.class).setup().get().e.a(lifecycle);
        await(() -> has(events, 824));
        events.clear();

        store.acceptsPayment = true;
        buy(store, app);
        await(() -> has(events, 824));
        assertTrue(lifecycle.purchases.get("premium_vpn_1").isAutoRenewing());
    }
}
