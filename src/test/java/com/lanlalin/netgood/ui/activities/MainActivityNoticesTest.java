/*
 * Opens MainActivity fresh and checks the battery-saver notice: its message, that its positive
 * button starts HelpBatterySettingsActivity and sets msg_battery_saver, and that coming back shows
 * no new dialog. The flag is read straight from the app's own KeyValueStore.
 */
package com.lanlalin.netgood.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.di.SingletonComponentImpl;

import com.lanlalin.netgood.App;
import com.lanlalin.netgood.R;
import com.lanlalin.netgood.RobolectricHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import storage.KeyValueStore;

/** The main screen's battery-saver notice: shown once, its button opens the help (the rating prompt: MainActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNoticesTest {
    KeyValueStore store;
    ActivityController<MainActivity> screen;

    @Before
    public void setUp() {
        RobolectricHost.bindRoomInvalidationService(RuntimeEnvironment.getApplication());
        store = ((SingletonComponentImpl) ((App) RuntimeEnvironment.getApplication()).generatedComponent()).keyValueStoreProvider.get();
    }

    @Test
    public void batterySaverNoticeShowsOnceAndItsButtonOpensTheHelp() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        // The notice is the first dialog setup() shows, so the latest dialog is it.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.get().getString(R.string.battery_saver_help), ((TextView) notice.findViewById(android.R.id.message)).getText().toString());

        MainActivityTest.press(notice, DialogInterface.BUTTON_POSITIVE);
        assertEquals(HelpBatterySettingsActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(store.get(Boolean.class, false, "msg_battery_saver"));
        // Still the same dialog after pause and resume, so the notice was not shown a second time.
        assertSame(notice, MainActivityTest.comeBack(screen));
    }
}
