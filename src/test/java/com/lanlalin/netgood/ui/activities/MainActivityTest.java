package com.lanlalin.netgood.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.lanlalin.netgood.RobolectricHost.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.NetworkProvider;
import app.di.SingletonComponentImpl;
import app.serverlist.ServerListFragment;
import app.vpn.ServerLoader;

import backend.ApiServer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lanlalin.netgood.App;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.RobolectricHost;
import com.lanlalin.netgood.modules.wireguard.WgGo;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

/** The main screen against the API stand-in: connect, switch server, disconnect, a refused connect. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String SERVERS = "{\"servers\":["
            + "{\"code\":\"vi\",\"name\":\"Vietnam\",\"city\":\"Hanoi\",\"enabled\":true,\"order\":1},"
            + "{\"code\":\"de\",\"name\":\"Germany\",\"city\":\"Berlin\",\"enabled\":true,\"order\":2},"
            + "{\"code\":\"jp\",\"name\":\"Japan\",\"city\":\"Tokyo\",\"enabled\":true,\"order\":3}]}";

    ApiServer server;
    ServerLoader loader;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The stand-in serves vi and de only, so jp is refused with SERVER_NOT_FOUND.
        server = new ApiServer(0, "vi", "de");
        // The user has given VPN consent (switchOnConnectsAndShowsIt asks for it first).
        ShadowVpnService.setPrepareResult(null);
        NetworkProvider.baseUrl = server.url();
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("server_list", SERVERS));
        FirebaseAuth.getInstance().signInAnonymously();
        RobolectricHost.bindRoomInvalidationService(RuntimeEnvironment.getApplication());
        SingletonComponentImpl component = (SingletonComponentImpl) ((App) RuntimeEnvironment.getApplication()).generatedComponent();
        component.vpnManagerProvider.get().register("");
        loader = component.schedulerProvider.get();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The battery-saver notice of the first visit is closed.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @After
    public void tearDown() {
        loader.disconnect();
        FirebaseAuth.getInstance().signOut();
        server.stop();
    }

    void connect() throws InterruptedException {
        activity.binding.vpnSwitch.performClick();
        await(() -> activity.vpnViewModel.liveState.getValue() == VpnViewModel.VpnState.UP);
    }

    int endpointPort() {
        return loader.tunnelHolder.backend.getConfig().getPeers().get(0).getEndpoint().get().getPort();
    }

    @Test
    public void switchOnConnectsAndShowsIt() throws Exception {
        ShadowVpnService.setPrepareResult(new Intent());
        activity.binding.vpnSwitch.performClick();
        // Without consent the switch asks for it first.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VPNConsentActivity.class.getName(), consent.getComponent().getClassName());
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        await(() -> activity.vpnViewModel.liveState.getValue() == VpnViewModel.VpnState.UP);

        WgGo backend = loader.tunnelHolder.backend;
        assertSame(loader.tunnelHolder.tunnel, backend.b);
        assertEquals(51820, endpointPort());
        assertTrue(activity.binding.vpnSwitch.isChecked());
        assertEquals(activity.getString(R.string.vpn_connected), activity.binding.vpnLabel.getText().toString());
        assertEquals("Vietnam", activity.binding.serverBar.o.getText().toString());
    }

    @Test
    public void choosingAnotherServerMovesTheTunnel() throws Exception {
        connect();

        activity.binding.serverBar.o.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ServerListFragment list = (ServerListFragment) activity.getSupportFragmentManager().findFragmentByTag("ServerListFragment");
        assertNotNull(list);
        RecyclerView recycler = (RecyclerView) list.binding.o;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 2000);
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The VPN is up, so the screen asks before it reconnects.
        AlertDialog reconnect = (AlertDialog) ShadowDialog.getLatestDialog();
        reconnect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> loader.tunnelHolder.backend.getConfig() != null && endpointPort() == 51821
                && activity.vpnViewModel.liveState.getValue() == VpnViewModel.VpnState.UP);

        assertEquals("de", activity.configViewModel.getVpnRegion());
        assertEquals("Germany", activity.binding.serverBar.o.getText().toString());
        assertEquals(activity.getString(R.string.vpn_connected), activity.binding.vpnLabel.getText().toString());
    }

    @Test
    public void switchOffAfterConfirmDisconnects() throws Exception {
        connect();

        activity.binding.vpnSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        Dialog error = ShadowDialog.getLatestDialog();
        TextView message = error.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.server_not_found_message_1, "Japan"), message.getText().toString());
        assertNull(loader.tunnelHolder.backend.b);
        assertEquals(activity.getString(R.string.vpn_idle), activity.binding.vpnLabel.getText().toString());
    }
}
