/*
 * Drives purchase flows against a local ApiServer: setUp points NetworkProvider at it, signs in
 * anonymously and registers a user. verify() then builds a Play Purchase from JSON and runs it
 * through RegisterPurchaseActivity, so the app stores it with the server's verdict. Tokens added
 * to server.paidTokens before verify() are the ones the tests expect to come back verified.
 * history(), list(), row() and openDialog() open PurchaseHistoryActivity, wait for its rows and
 * open a row's PurchaseManageDialog, while Settings and MainActivity are checked for what a
 * subscriber gets. tearDown idles the main looper first, then signs out and stops the server.
 */
package com.lanlalin.netgood.ui.activities;

import static com.lanlalin.netgood.RobolectricHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.auth.NetworkProvider;
import app.async.TaskExecutors;
import app.billing.PurchaseInfo;
import app.di.SingletonComponentImpl;

import backend.ApiServer;

import entity.SubscriptionEntity;

import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.lanlalin.netgood.App;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.RobolectricHost;
import com.lanlalin.netgood.providers.AppDatabase;
import com.lanlalin.netgood.ui.components.MenuItemView2;
import com.lanlalin.netgood.ui.components.purchase.PurchasedItemView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ui.dialog.PurchaseManageDialog;

/** Purchases that the registration screen verified, in Settings and the purchase history with its dialog. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryActivityTest {
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; url() reports the address that
        // NetworkProvider.baseUrl must hold before any activity is built.
        server = new ApiServer(0);
        NetworkProvider.baseUrl = server.url();
        FirebaseAuth.getInstance().signInAnonymously();
        RobolectricHost.bindRoomInvalidationService(RuntimeEnvironment.getApplication());
        ((SingletonComponentImpl) ((App) RuntimeEnvironment.getApplication()).generatedComponent()).userRepositoryProvider.get().register("");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    /** A Play purchase, verified by the app's registration screen as MainActivity starts it. */
    static void verify(String token, boolean subscription) throws Exception {
        // A subscription gets product premium_vpn_1 with autoRenewing true, any other purchase
        // gets consumable_traffic_1. purchaseState 1 is Play Billing's purchased state. The token
        // appears in both orderId and purchaseToken, so each token gives a distinct purchase; the
        // signature is an empty string.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA." + token + "\",\"productId\":\""
                + (subscription ? "premium_vpn_1\",\"autoRenewing\":true" : "consumable_traffic_1\"")
                + ",\"purchaseToken\":\"" + token + "\",\"purchaseState\":1,\"purchaseTime\":1}", "");
        // This is the intent MainActivity's contract would launch, carrying one PurchaseInfo.
        Intent intent = new MainActivity.RegisterPurchaseContract().createIntent(RuntimeEnvironment.getApplication(), List.of(new PurchaseInfo(purchase)));
        RegisterPurchaseActivity registration = Robolectric.buildActivity(RegisterPurchaseActivity.class, intent).setup().get();
        // A non-null failures value is taken as the sign that registration has run, whether or not
        // the server verified the purchase.
        await(() -> registration.viewModel.failures.getValue() != null);
    }

    /** The history once it lists the rows, laid out so that each row has its view. */
    static PurchaseHistoryActivity history(int rows) throws InterruptedException {
        PurchaseHistoryActivity history = Robolectric.buildActivity(PurchaseHistoryActivity.class).setup().get();
        // Rows come in asynchronously, so the helper waits for the count the caller expects before
        // laying the list out.
        await(() -> history.adapter.purchases.size() == rows);
        RecyclerView list = list(history);
        // Exact 1000x2000 measure specs give the list a real size, so it binds holders for the
        // visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return history;
    }

    static RecyclerView list(PurchaseHistoryActivity history) {
        // The RecyclerView is taken as the first child of the content frame, so this breaks if the
        // layout ever wraps it in another view.
        return (RecyclerView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
    }

    static PurchasedItemView row(PurchaseHistoryActivity history, int position) {
        // Returns null through a NullPointerException if the position has no holder, which is why
        // history() lays the list out first.
        return list(history).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.purchased_item);
    }

    /** Taps the row and waits for its dialog to show the purchase. */
    static PurchaseManageDialog openDialog(PurchaseHistoryActivity history) throws InterruptedException {
        row(history, 0).performClick();
        // The dialog is added by tag asynchronously, and its binding and purchase are filled in
        // later still, hence two separate waits.
        await(() -> history.getSupportFragmentManager().findFragmentByTag("PurchaseManageDialog") != null);
        PurchaseManageDialog dialog = (PurchaseManageDialog) history.getSupportFragmentManager().findFragmentByTag("PurchaseManageDialog");
        await(() -> dialog.binding != null && dialog.binding.purchasedItem.purchase != null);
        return dialog;
    }

    static String status(PurchasedItemView item) {
        return ((TextView) item.findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void aSubscriberSeesThePurchaseHistoryRow() throws Exception {
        // Marking the token paid before verify() makes the server report this purchase as
        // verified.
        server.paidTokens.add("sub-1");
        verify("sub-1", true);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The test's only check is this wait for extraItem to become visible to a subscriber.
        await(() -> settings.binding.extraItem.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSubscriberSeesThePremiumPanelWithItsManageRow() throws Exception {
        server.paidTokens.add("sub-1");
        verify("sub-1", true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // premiumSheet can still be null when the screen starts, so both the field and its
        // visibility are checked.
        await(() -> main.premiumSheet != null && main.premiumSheet.root.getVisibility() == View.VISIBLE);
        MenuItemView2 manage = main.premiumSheet.root.findViewById(R.id.btnManage);
        assertEquals(main.getString(R.string.manage_subscription), manage.title.getText().toString());
    }

    @Test
    public void verifiedOneTimePurchaseShowsPurchasedAndAnUnverifiedOneRejected() throws Exception {
        server.paidTokens.add("paid");
        verify("paid", false);
        verify("unpaid", false);

        PurchaseHistoryActivity history = history(2);
        for (int i = 0; i < 2; i++) {
            // Row order is not assumed; each row's token decides which status string it must show.
            boolean paid = "paid".equals(history.adapter.purchases.get(i).purchaseToken);
            assertEquals(history.getString(paid ? R.string.purchase_status_activated : R.string.purchase_status_denied), status(row(history, i)));
        }
    }

    @Test
    public void aRowOpensItsDialogWhoseManageActionOpensPlay() throws Exception {
        server.paidTokens.add("sub-1");
        verify("sub-1", true);
        PurchaseHistoryActivity history = history(1);
        // The server verified it as paid, so it is confirmed.
        assertEquals(history.getString(R.string.sub_activated), status(row(history, 0)));

        PurchaseManageDialog dialog = openDialog(history);
        // The dialog's arguments carry the Play product type and id of the row that was tapped.
        assertEquals("subs", dialog.getArguments().getString("arg_type"));
        assertEquals("premium_vpn_1", dialog.getArguments().getString("arg_id"));
        // secondaryAction is the manage action; it starts a VIEW intent for the Play subscriptions
        // page with this sku and package.
        dialog.binding.secondaryAction.performClick();
        await(() -> shadowOf(history).peekNextStartedActivity() != null);

        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?sku=premium_vpn_1&package=com.lanlalin.netgood", play.getDataString());
    }

    @Test
    public void retryVerificationRegistersThePurchaseAgain() throws Exception {
        // The server cannot be reached: the purchase stays unverified.
        server.stop();
        verify("iap-1", false);
        PurchaseHistoryActivity history = history(1);

        PurchaseManageDialog dialog = openDialog(history);
        // An unverified purchase shows the primary action, which starts registration again for a
        // result.
        assertEquals(View.VISIBLE, dialog.binding.primaryActionContainer.getVisibility());
        dialog.binding.primaryAction.performClick();
        shadowOf(history.getMainLooper()).idle();

        // getNextStartedActivityForResult returns a wrapper whose intent is the registration
        // request; fromIntent reads back the PurchaseInfo list that it carries.
        Intent again = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals(RegisterPurchaseActivity.class.getName(), again.getComponent().getClassName());
        List<PurchaseInfo> purchases = RegisterPurchaseActivity.fromIntent(again);
        assertEquals("iap-1", purchases.get(0).purchaseToken);
        // Handing RESULT_OK back as the registration's result makes the history show the succeeded
        // toast.
        shadowOf(history).receiveResult(again, Activity.RESULT_OK, null);
        assertEquals(history.getString(R.string.succeeded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resubscribingToAnExpiredSubscriptionClosesTheHistoryAndSettingsGoesOnToTheStore() throws Exception {
        // Stored as the app stores a verified subscription: the API stand-in answers each one it
        // verifies with 30 days to run, and no call of a test makes it answer an expired one.
        SubscriptionEntity expired = new SubscriptionEntity();
        // An expiry of 1 ms after the epoch lies long in the past, so the subscription counts as
        // expired and the dialog offers resubscribe.
        expired.purchaseToken = "old";
        expired.productId = expired.subscriptionId = "premium_vpn_1";
        expired.productType = "subs";
        expired.acknowledged = true;
        expired.expiryTimeMillis = 1L;
        AppDatabase database = ((SingletonComponentImpl) ((App) RuntimeEnvironment.getApplication()).generatedComponent()).databaseProvider.get();
        // The insert runs on the pool thread and is joined with get(), because Room refuses the
        // main thread; this way the row exists before Settings is built.
        TaskExecutors.threadPool.submit(() -> database.subscriptionDao().insert(expired)).get();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.binding.extraItem.performClick();
        // The captured intent is kept only as the request for receiveResult below. history()
        // builds its own PurchaseHistoryActivity, so Settings sees the history only through that
        // result.
        Intent toHistory = shadowOf(settings).getNextStartedActivityForResult().intent;
        PurchaseHistoryActivity history = history(1);

        PurchaseManageDialog dialog = openDialog(history);
        assertEquals(history.getString(R.string.sub_action_resubscribe), dialog.binding.primaryAction.title.getText().toString());
        // Resubscribe finishes the history with RESULT_OK instead of opening the store itself.
        dialog.binding.primaryAction.performClick();
        shadowOf(history.getMainLooper()).idle();

        assertTrue(history.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        shadowOf(settings).receiveResult(toHistory, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        // Settings answers the main screen, which opens the store for it.
        assertTrue(settings.isFinishing());
        // SettingsContract.parseResult must turn Settings' result code and intent into 0.
        assertEquals(0, (int) new contracts.SettingsContract().parseResult(shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent()));
    }
}
