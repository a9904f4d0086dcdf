package com.lanlalin.netgood.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import billing.ProductQueryListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.RobolectricHost;

import java.lang.reflect.Constructor;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playstore.BillingService;

/** The store: reached from Settings' "Go to store", it lists what Play answers. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    /** A product as Play's answer carries it (ProductDetails is built from Play's JSON). */
    static ProductDetails product(String id, String title, String price) throws Exception {
        Constructor<ProductDetails> fromJson = ProductDetails.class.getDeclaredConstructor(String.class);
        fromJson.setAccessible(true);
        return fromJson.newInstance("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"" + title
                + "\",\"name\":\"" + title + "\",\"description\":\"\",\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\""
                + price + "\",\"priceAmountMicros\":1990000,\"priceCurrencyCode\":\"USD\"}}");
    }

    @Before
    public void setUp() {
        RobolectricHost.bindRoomInvalidationService(RuntimeEnvironment.getApplication());
    }

    @Test
    public void goToStoreInSettingsOpensTheStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.binding.settingsButton.performClick();
        Intent toSettings = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();

        settings.binding.subscriptionItem.performClick();
        shadowOf(main).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        Intent store = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
    }

    @Test
    public void storeListsWhatPlayAnswersAndSaysWhenThereIsNothing() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // Next: the VPN is off, so the store goes on at once.
        store.binding.root.getChildAt(0).performClick();
        assertEquals(store.getString(R.string.store_empty), ((TextView) store.binding.root.getChildAt(0)).getText().toString());

        new ProductQueryListener(store.billing).onProductDetailsResponse(
                BillingResult.newBuilder().setResponseCode(0).build(), List.of(product("consumable_traffic_1", "10 GB", "$1.99")));

        RobolectricHost.await(() -> store.binding.root.getChildAt(0) instanceof Button);
        assertEquals(1, store.binding.root.getChildCount());
        assertEquals("10 GB  $1.99", ((Button) store.binding.root.getChildAt(0)).getText().toString());
    }

    @Test
    public void theStoreOpenedFromTheMainScreenListsThePlayStoresProducts() throws Exception {
        BillingService play = RobolectricHost.bindPlayStoreBilling(RuntimeEnvironment.getApplication());
        play.addProduct("subs", "premium_vpn_1", "$4.99", "Premium");
        play.addProduct("inapp", "consumable_traffic_1", "$1.99", "10 GB");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Settings' "Go to store".
        main.refreshPremiumStatus();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        store.binding.root.getChildAt(0).performClick();
        RobolectricHost.await(() -> store.binding.root.getChildCount() == 2 && store.binding.root.getChildAt(0) instanceof Button);
        // In the order of Play's details by id.
        assertEquals("10 GB  $1.99", ((Button) store.binding.root.getChildAt(0)).getText().toString());
        assertEquals("Premium  $4.99", ((Button) store.binding.root.getChildAt(1)).getText().toString());
    }
}
