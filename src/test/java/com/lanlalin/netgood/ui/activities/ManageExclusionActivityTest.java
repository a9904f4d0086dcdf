/*
 * Tests the exclusion screen under Robolectric. install() registers launchable apps in the shadow
 * package manager before the activity is built, so the loader finds them. awaitLoad() then pumps
 * the main looper until the progress view is gone. One test ticks two rows, presses back and
 * confirms the dialog, then checks that the screen finishes with both package names stored. The
 * other starts with no extra apps and expects the load-failure dialog, whose positive button
 * closes the screen.
 */
package com.lanlalin.netgood.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalin.netgood.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ManageExclusionActivityTest {

    /**
     * Gives the package a label, a green icon and a main activity with a MAIN/LAUNCHER filter, so
     * a query for launchable apps returns it. The label goes in nonLocalizedLabel, so it comes
     * back as given without a string resource.
     */
    private static void install(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        pm.setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Runs the main looper until the installed-app list has been delivered to the screen. */
    private static void awaitLoad(ManageExclusionActivity activity) throws InterruptedException {
        // Polls at most 100 times with 20 ms sleeps, about two seconds, because the list loads off
        // the main thread. It stops early once the progress view is GONE; if it never is, the loop
        // just ends and the test's own assertions fail.
        for (int i = 0; i < 100 && activity.binding.progress.getVisibility() != android.view.View.GONE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // One more idle runs anything that was posted after the progress view was hidden.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void twoExcludedAppsAreStored() throws Exception {
        install("org.example.mail", "Mail");
        install("org.example.chat", "Chat");
        install("org.example.maps", "Maps");
        ManageExclusionActivity activity = Robolectric.buildActivity(ManageExclusionActivity.class).setup().get();
        awaitLoad(activity);

        RecyclerView list = activity.binding.appList;
        // Measuring and laying out the RecyclerView by hand gives it bounds, so it binds view
        // holders; without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(3, list.getAdapter().getItemCount());
        // Sorted by name: Chat, Mail, Maps.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Back raises a dialog; its positive button leads to the screen finishing with the picks
        // stored, as the asserts below check.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        // The expected list is chat then mail, the order of the two clicks, which here also
        // matches the sorted rows 0 and 1.
        assertEquals(Arrays.asList("org.example.chat", "org.example.mail"), activity.viewModel.getExclusions());
    }

    @Test
    public void anAppListThatFailsToLoadShowsAnErrorAndClosesTheScreen() throws Exception {
        // Nothing but this app is installed, so the loader has no app to list.
        ManageExclusionActivity activity = Robolectric.buildActivity(ManageExclusionActivity.class).setup().get();
        awaitLoad(activity);

        // With nothing to list, loadFailed is set and the dialog's message is the
        // error_load_applist string.
        assertTrue(activity.loadFailed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_load_applist),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
