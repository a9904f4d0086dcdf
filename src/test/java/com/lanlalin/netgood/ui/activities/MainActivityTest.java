package com.lanlalin.netgood.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.lanlalin.netgood.RobolectricHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FilterableAdapter;
import app.auth.NetworkProvider;
import app.di.SingletonComponentImpl;
import app.format.TrafficFormat;
import app.serverlist.ServerListFragment;
import app.vpn.ServerLoader;

import androidx.work.impl.foreground.SystemForegroundService;

import backend.ApiServer;

import billing.ProductQueryListener;

import com.android.billingclient.api.BillingResult;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lanlalin.netgood.App;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.RobolectricHost;
import com.lanlalin.netgood.modules.wireguard.WgGo;
import com.lanlalin.netgood.ui.components.layout.FreemiumSheetView;
import com.lanlalin.netgood.ui.components.traffic.TrafficCardView;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import storage.KeyValueStore;

/** The main screen against the API stand-in: connect, switch server, disconnect, a refused connect. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Three servers in this order; vi is what the screen shows before any pick, row 1 is de, and
     * jp is listed here but not served.
     */
    static final String SERVERS = "{\"servers\":["
            + "{\"code\":\"vi\",\"name\":\"Vietnam\",\"city\":\"Hanoi\",\"enabled\":true,\"order\":1},"
            + "{\"code\":\"de\",\"name\":\"Germany\",\"city\":\"Berlin\",\"enabled\":true,\"order\":2},"
            + "{\"code\":\"jp\",\"name\":\"Japan\",\"city\":\"Tokyo\",\"enabled\":true,\"order\":3}]}";

    ApiServer server;
    ServerLoader loader;
    ActivityController<MainActivity> screen;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The stand-in serves vi and de only, so jp is refused with SERVER_NOT_FOUND.
        server = new ApiServer(0, "vi", "de");
        // The user has given VPN consent (switchOnConnectsAndShowsIt asks for it first).
        ShadowVpnService.setPrepareResult(null);
        NetworkProvider.baseUrl = server.url();
        // Defaults stand in for a fetched config, so the server list comes from SERVERS.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("server_list", SERVERS));
        FirebaseAuth.getInstance().signInAnonymously();
        RobolectricHost.bindRoomInvalidationService(RuntimeEnvironment.getApplication());
        RobolectricHost.freshWorkManager((App) RuntimeEnvironment.getApplication());
        SingletonComponentImpl component = (SingletonComponentImpl) ((App) RuntimeEnvironment.getApplication()).generatedComponent();
        component.userRepositoryProvider.get().register("");
        loader = component.serverLoaderProvider.get();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        // The battery-saver notice of the first visit is closed.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Takes the tunnel down so no connection outlives the test.
        loader.disconnect();
        FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    /**
     * Consent is already granted in setUp, so the click connects directly; waits for the view
     * model to report UP.
     */
    void connect() throws InterruptedException {
        activity.binding.vpnSwitch.performClick();
        await(() -> activity.vpnViewModel.liveState.getValue() == VpnViewModel.VpnState.UP);
    }

    /**
     * Port of the first peer's endpoint in the backend's current config: 51820 for vi and 51821
     * for de, as the tests assert. It throws when no config is set, so waiting callers check
     * getConfig first.
     */
    int endpointPort() {
        return loader.tunnelHolder.backend.getConfig().getPeers().get(0).getEndpoint().get().getPort();
    }

    /** Lets the work of the pool threads and the main looper run its course for a few seconds. */
    static void settle() throws InterruptedException {
        // 30 rounds of idling plus a 100 ms sleep come to about three seconds, time for delayed
        // work from an earlier step to show itself.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Runs main-thread work posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * consumedBytes of the base traffic row, read on a pool thread and joined.
     */
    long dailyConsumed() {
        // Room refuses the main thread.
        return CompletableFuture.supplyAsync(() -> loader.usageRepository.database.usageDao().getBaseTraffic().consumedBytes).join();
    }

    /** The free-user panel's traffic line once it shows this text. */
    void awaitPanel(long remaining) throws InterruptedException {
        // Builds the expected text with TrafficFormat, then waits until the sheet exists and its
        // card shows exactly that text.
        String text = TrafficFormat.remainingText(remaining, ApiServer.FREE_DAILY_BYTES);
        await(() -> activity.freemiumSheet != null && text.equals(((TextView) ((TrafficCardView) ((FreemiumSheetView)
                activity.freemiumSheet.sheetView).binding.trafficCard).binding.description).getText().toString()));
    }

    @Test
    public void thePanelShowsTheServersPackageBeforeConnectingAndWhatIsLeftWhenTheScreenIsShownAgain() throws Exception {
        // Before connecting the panel shows the whole package.
        awaitPanel(ApiServer.FREE_DAILY_BYTES);

        connect();
        // 250,000,000 bytes through the tunnel; once stored, a pause and resume must show
        // FREE_DAILY_BYTES minus that.
        loader.tunnelHolder.backend.transfer(250_000_000, 0);
        await(() -> dailyConsumed() == 250_000_000);
        screen.pause().resume();
        awaitPanel(ApiServer.FREE_DAILY_BYTES - 250_000_000);
    }

    @Test
    public void thePanelsSpinnerTurnsUntilPlayAnswersTheProductsAndTheTrafficLeftShowsThroughout() throws Exception {
        connect();
        FreemiumSheetView panel = (FreemiumSheetView) activity.freemiumSheet.sheetView;
        // Until products arrive, the spinner shows and the upgrade block is hidden.
        assertEquals(View.VISIBLE, panel.binding.progressBar.getVisibility());
        assertEquals(View.GONE, panel.binding.upgradeLayout.getVisibility());

        // Calls the listener directly, as the billing client would answer the query: response code
        // 0 and two products.
        new ProductQueryListener(activity.billingViewModel.billingManager).onProductDetailsResponse(
                BillingResult.newBuilder().setResponseCode(0).build(), List.of(
                        StoreActivityTest.product("premium_vpn_1", "Premium", "$4.99"),
                        StoreActivityTest.product("consumable_traffic_1", "10 GB", "$1.99")));

        await(() -> panel.binding.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, panel.binding.upgradeLayout.getVisibility());
        // The traffic card shows through both states, still with the full package.
        assertEquals(View.VISIBLE, panel.binding.trafficCard.getVisibility());
        TrafficCardView card = (TrafficCardView) panel.binding.trafficCard;
        assertEquals(TrafficFormat.remainingText(ApiServer.FREE_DAILY_BYTES, ApiServer.FREE_DAILY_BYTES),
                ((TextView) card.binding.description).getText().toString());
    }

    @Test
    public void theQuotaStopsTheTunnelOnlyWhenTheDailyPackageIsUsedUp() throws Exception {
        connect();
        WgGo backend = loader.tunnelHolder.backend;

        // 10,000,000 bytes is well under the package; after settle, the backend must still run the
        // holder's tunnel.
        backend.transfer(10_000_000, 0);
        await(() -> dailyConsumed() == 10_000_000);
        settle();
        // b is the tunnel the backend runs; it still being the holder's tunnel means nothing took
        // it down.
        assertSame(loader.tunnelHolder.tunnel, backend.b);

        // A whole FREE_DAILY_BYTES on top of the 10,000,000 passes the package, so the quota stops
        // the tunnel and b becomes null.
        backend.transfer(ApiServer.FREE_DAILY_BYTES, 0);
        await(() -> backend.b == null);
        assertEquals(VpnViewModel.VpnState.DOWN, activity.vpnViewModel.liveState.getValue());
    }

    @Test
    public void theVpnNotificationIsPostedOnAChannelThatExists() throws Exception {
        connect();

        // VpnWorker's foreground notification, as WorkManager hands it to its foreground service.
        Notification[] posted = new Notification[1];
        // WorkManager starts its foreground service with the notification in KEY_NOTIFICATION;
        // started services are drained one by one until such an intent turns up.
        await(() -> {
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (SystemForegroundService.class.getName().equals(started.getComponent().getClassName())
                        && started.getParcelableExtra("KEY_NOTIFICATION") != null) {
                    posted[0] = started.getParcelableExtra("KEY_NOTIFICATION");
                }
            }
            return posted[0] != null;
        });
        Notification notification = posted[0];
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // On Android 8 and later a notification whose channel id names no created channel is not
        // shown, so the id must resolve here.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void switchOnConnectsAndShowsIt() throws Exception {
        // A non-null prepare intent means consent is still needed, so the click opens
        // VPNConsentActivity for a result.
        ShadowVpnService.setPrepareResult(new Intent());
        activity.binding.vpnSwitch.performClick();
        // Without consent the switch asks for it first.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VPNConsentActivity.class.getName(), consent.getComponent().getClassName());
        // Granted before the OK result comes back, so the connect that follows does not ask again.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        await(() -> activity.vpnViewModel.liveState.getValue() == VpnViewModel.VpnState.UP);

        WgGo backend = loader.tunnelHolder.backend;
        assertSame(loader.tunnelHolder.tunnel, backend.b);
        // vi's endpoint port.
        assertEquals(51820, endpointPort());
        assertTrue(activity.binding.vpnSwitch.isChecked());
        assertEquals(activity.getString(R.string.vpn_connected), activity.binding.vpnLabel.getText().toString());
        assertEquals("Vietnam", activity.binding.serverBar.btnServer.getText().toString());
    }

    /** The server list that the screen has opened, laid out. */
    static RecyclerView serverList(FragmentActivity screen) {
        // Idles so the fragment transaction commits, finds the list by tag, and measures and lays
        // it out at 1000 by 2000 so its rows get view holders.
        shadowOf(Looper.getMainLooper()).idle();
        ServerListFragment list = (ServerListFragment) screen.getSupportFragmentManager().findFragmentByTag("ServerListFragment");
        assertNotNull(list);
        RecyclerView recycler = (RecyclerView) list.binding.recyclerView;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 2000);
        return recycler;
    }

    /** Picks the second server of the server list that the screen has opened. */
    static void pickSecondServer(FragmentActivity screen) {
        // Position 1 is the second row: de in SERVERS' order.
        serverList(screen).findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aServerRowTappedWhileItIsBeingRemovedChoosesNothing() throws Exception {
        activity.binding.serverBar.btnServer.performClick();
        RecyclerView recycler = serverList(activity);
        // The row view is kept while its item is removed and the removal announced, with no new
        // layout in between.
        View row = recycler.findViewHolderForAdapterPosition(1).itemView;
        FilterableAdapter adapter = (FilterableAdapter) recycler.getAdapter();
        adapter.items.remove(1);
        adapter.notifyItemRemoved(1);
        // The row has no adapter position until the list is laid out again.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click chooses nothing, so vi stays selected and shown.
        assertEquals("vi", activity.currentServerId);
        assertEquals("Vietnam", activity.binding.serverBar.btnServer.getText().toString());
    }

    @Test
    public void choosingAnotherServerMovesTheTunnel() throws Exception {
        connect();
        // 30,000,000 bytes through the first tunnel, stored before the move.
        loader.tunnelHolder.backend.transfer(30_000_000, 0);
        await(() -> dailyConsumed() == 30_000_000);

        activity.binding.serverBar.btnServer.performClick();
        pickSecondServer(activity);

        // The VPN is up, so the screen asks before it reconnects.
        AlertDialog reconnect = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positive confirms the reconnect.
        reconnect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for all three at once: a config, de's port 51821, and UP again.
        await(() -> loader.tunnelHolder.backend.getConfig() != null && endpointPort() == 51821
                && activity.vpnViewModel.liveState.getValue() == VpnViewModel.VpnState.UP);
        // The worker of the first connection must not take the new tunnel down.
        settle();

        assertSame(loader.tunnelHolder.tunnel, loader.tunnelHolder.backend.b);
        assertEquals(51821, endpointPort());
        assertEquals("de", activity.configViewModel.getVpnRegion());
        assertEquals("Germany", activity.binding.serverBar.btnServer.getText().toString());
        assertEquals(activity.getString(R.string.vpn_connected), activity.binding.vpnLabel.getText().toString());
        // The new tunnel's counters start at 0, and what it moves is counted.
        loader.tunnelHolder.backend.transfer(10_000_000, 0);
        // 30,000,000 plus 10,000,000 gives 40,000,000; counting the first tunnel's bytes again
        // would give 70,000,000.
        await(() -> dailyConsumed() == 40_000_000);
    }

    @Test
    public void aServerChangedInSettingsIsNotAskedForAgain() throws Exception {
        // Granted, so that connecting asks nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        connect();
        activity.binding.settingsButton.performClick();
        // Settings opens for a result; the same intent hands that result back below.
        Intent toSettings = shadowOf(activity).getNextStartedActivityForResult().intent;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        settings.findViewById(R.id.server_row).performClick();
        pickSecondServer(settings);
        // The VPN is up, so Settings asks too; its "Connect" moves the tunnel.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> loader.tunnelHolder.backend.getConfig() != null && endpointPort() == 51821
                && activity.vpnViewModel.liveState.getValue() == VpnViewModel.VpnState.UP);
        // Back finishes Settings with its result.
        settings.onBackPressed();

        // The latest dialog before the result is delivered; a new reconnect question would replace
        // it.
        Dialog shown = ShadowDialog.getLatestDialog();
        shadowOf(activity).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // No reconnect question.
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals("de", activity.currentServerId);
        assertEquals("Germany", activity.binding.serverBar.btnServer.getText().toString());
    }

    @Test
    public void switchOffAfterConfirmDisconnects() throws Exception {
        connect();

        // With the VPN up, the switch asks for confirmation first.
        activity.binding.vpnSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // b becomes null once the tunnel is down.
        await(() -> loader.tunnelHolder.backend.b == null);

        assertEquals(activity.getString(R.string.vpn_idle), activity.binding.vpnLabel.getText().toString());
        assertTrue(!activity.binding.vpnSwitch.isChecked());
        assertTrue(!activity.vpnViewModel.isVpnUp());
    }

    @Test
    public void refusedConnectionShowsTheServerError() throws Exception {
        activity.configViewModel.selectServer("jp");
        shadowOf(Looper.getMainLooper()).idle();

        activity.binding.vpnSwitch.performClick();
        // The notice dismissed in setUp stays the latest dialog until the error shows, so
        // isShowing is what tells them apart.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        Dialog error = ShadowDialog.getLatestDialog();
        TextView message = error.findViewById(android.R.id.message);
        // The message names the server by its list name, Japan, not its code.
        assertEquals(activity.getString(R.string.server_not_found_message_1, "Japan"), message.getText().toString());
        assertNull(loader.tunnelHolder.backend.b);
        assertEquals(activity.getString(R.string.vpn_idle), activity.binding.vpnLabel.getText().toString());
    }

    /** Leaves the main screen and comes back to it. */
    static Dialog comeBack(ActivityController<MainActivity> screen) {
        // Pauses and resumes, runs the main looper and returns the latest dialog; callers use
        // assertSame on it to tell whether resuming showed a new one.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a dialog button and runs the main-thread work that click posts.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingPromptShowsWhenDueWhileTheTunnelIsUpAndEachAnswerTakesEffect() throws Exception {
        KeyValueStore store = loader.preferences.store;
        Dialog notice = ShadowDialog.getLatestDialog();
        // The tunnel is down: not asked, and not timed.
        assertSame(notice, comeBack(screen));
        assertFalse(store.prefs.contains("exp_rating_next_millis"));
        connect();

        AlertDialog prompt = (AlertDialog) comeBack(screen);
        assertNotSame(notice, prompt);
        // After the first prompt the next time is set more than a day, 86,400,000 ms, ahead.
        assertTrue(store.get(Long.class, 0L, "exp_rating_next_millis") > System.currentTimeMillis() + 86_400_000L);
        // Negative closes it without disabling it: once the time is cleared below, the prompt
        // shows again.
        press(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        // Later: asked again only when the next time has come.
        assertSame(prompt, comeBack(screen));
        // Removing the next time makes the prompt due at once.
        store.remove("exp_rating_next_millis");
        prompt = (AlertDialog) comeBack(screen);

        // Positive disables the prompt and opens the store page for this package.
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        assertTrue(store.get(Boolean.class, false, "exp_rating_disabled"));
        assertEquals("market://details?id=com.lanlalin.netgood", shadowOf(activity).getNextStartedActivity().getDataString());
        // With the time cleared but the prompt disabled, resuming still shows nothing new.
        store.remove("exp_rating_next_millis");
        assertSame(prompt, comeBack(screen));

        // Re-enabled so the neutral answer can be checked; it disables the prompt as well.
        store.remove("exp_rating_disabled");
        prompt = (AlertDialog) comeBack(screen);
        press(prompt, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(store.get(Boolean.class, false, "exp_rating_disabled"));
    }
}
