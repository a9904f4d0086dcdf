/*
 * Builds SettingsActivity under Robolectric and checks two flows. Picking dark mode in
 * DarkModeDialog must update AppCompat's night mode, the stored cfg_dark_mode value and the row
 * summary together. Switching servers while the tunnel is up, then cancelling the reconnect
 * prompt, must restore the former server everywhere it is held or shown. Before each test Room's
 * invalidation service is made unbindable. After each, the default night mode is reset, because it
 * is static process-wide state that would carry into later tests.
 */
package com.lanlalin.netgood.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;

import com.lanlalin.netgood.R;
import com.lanlalin.netgood.ui.viewmodel.ConfigViewModel;
import com.lanlalin.netgood.ui.viewmodel.VpnViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.vpn.ServerLoader;
import servers.ServerEntry;

import ui.dialog.DarkModeDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void noRoomInvalidationService() {
        // Robolectric connects bound services with a null binder, which Room's multi-instance
        // invalidation client does not accept.
        Application app = RuntimeEnvironment.getApplication();
        // declareComponentUnbindable makes bindService fail for this component, so Room's client
        // never receives the null binder.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, "androidx.room.MultiInstanceInvalidationService"));
    }

    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void darkModeChosenIsStoredAndApplied() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.binding.darkModeItem.performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is found by the tag ConfigDarkModeDialog.1; if the activity uses another tag,
        // this returns null.
        DarkModeDialog dialog = (DarkModeDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfigDarkModeDialog.1");

        dialog.getView().findViewById(R.id.select_on).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The -1 default would show up if cfg_dark_mode had never been written.
        assertEquals(Integer.valueOf(AppCompatDelegate.MODE_NIGHT_YES),
                activity.configViewModel.settings.store.get(Integer.class, -1, "cfg_dark_mode"));
        assertEquals(activity.getString(R.string.dark_mode_on), activity.binding.darkModeItem.summary.getText().toString());
    }

    @Test
    public void cancellingTheReconnectPutsTheFormerServerBack() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ConfigViewModel config = activity.configViewModel;
        // Entries are keyed by the id's hashCode, while selectServer takes the id string itself.
        config.servers.put("vi".hashCode(), new ServerEntry("vi", "Vietnam", "Hanoi", true));
        config.servers.put("de".hashCode(), new ServerEntry("de", "Germany", "Berlin", true));
        config.selectServer("vi");
        // The tunnel is up.
        ServerLoader.StateHolder holder = new ViewModelProvider(activity).get(VpnViewModel.class).vpnManager.tunnelHolder;
        // Making backend.b the same object as tunnel is the state the app treats as connected, as
        // the assertSame after load() in the startup test also shows.
        holder.backend.b = holder.tunnel;

        // With the tunnel up, choosing another server raises a reconnect dialog, and its negative
        // button cancels the switch.
        config.selectServer("de");
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The former server has to come back in the activity field, the view model, the stored
        // vpn_region value and the visible row.
        assertEquals("vi", activity.currentServerId);
        assertEquals("vi", config.selectedServer.getValue().id);
        assertEquals("vi", config.settings.store.get(String.class, "", "vpn_region"));
        assertEquals("Vietnam", activity.binding.serverRow.serverName.getText().toString());
    }
}
