/*
 * Opens each older screen as its callers do and checks what it shows and stores: the in-app
 * browser, the terms intro, the advanced settings, the server picker and the app-exclusion list.
 * Each case resets the shared singletons first, then builds the screen, drives clicks and menu
 * items, and reads the results from views, started intents and KeyValueStore. Two static helpers
 * are also used elsewhere. laidOut forces a RecyclerView through measure and layout so its view
 * holders exist, and install adds a launchable package to the shadow package manager.
 */
package com.lanlalin.netgood.activities;

import static com.lanlalin.netgood.RobolectricHost.await;
import static com.lanlalin.netgood.RobolectricHost.freshOldSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.vpn.client.core.prefs.PrefsManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lanlalin.netgood.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import settings.SettingsStore;
import storage.KeyValueStore;

/** The older screens, each started as its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    Application app;

    /** The old program's singletons keep the first test's context: give them this test's. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        freshOldSingletons(app);
    }

    /**
     * A RecyclerView creates view holders only on layout, so findViewHolderForAdapterPosition
     * returns null until this runs; measure(0, 0) passes unspecified specs, and the 1000 x 3000
     * bounds hold the few rows used here.
     */
    static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void browserLoadsItsUrlUnderItsTitle() {
        Intent intent = new Intent(app, BrowserActivity.class).putExtra("title", "Policy").putExtra("url", "https://example.test/p");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();

        assertEquals("Policy", browser.getSupportActionBar().getTitle().toString());
        WebView page = browser.findViewById(R.id.browser);
        assertEquals("https://example.test/p", shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView loads no page, so onPageFinished is called directly to let the
        // screen hide its progress bar.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://example.test/p");
        assertEquals(View.GONE, browser.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void introShowsThePolicyAndRecordsTheAcceptance() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TextView policy = intro.findViewById(R.id.lb_policy_announce);
        Spanned text = (Spanned) policy.getText();
        // Takes the first colour span, and the assertion checks that it covers exactly the
        // terms-and-policy string.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(intro.getString(R.string.terms_of_service_privacy_policy),
                text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());

        policy.performClick();
        Intent page = shadowOf(intro).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/terms-of-use"));

        // Back is ignored before acceptance; the intro finishes only through the accept button.
        intro.onBackPressed();
        assertFalse(intro.isFinishing());
        intro.findViewById(R.id.btn_accept).performClick();
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        // The acceptance is stored under user_accepted_terms, the same key the loading screen's
        // update case sets to skip the terms.
        assertTrue(new KeyValueStore(app).get(Boolean.class, false, "user_accepted_terms"));
    }

    @Test
    public void advancedShowsTheInstallIdAndOpensItsRows() {
        AdvancedActivity advanced = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
        // The build label is "IDv2: " followed by the install id from SettingsStore.
        assertEquals("IDv2: " + new SettingsStore(app).getDeviceId(),
                ((TextView) advanced.findViewById(R.id.lb_build_info)).getText().toString());
        assertEquals(advanced.getString(R.string.more_settings), advanced.getSupportActionBar().getTitle().toString());

        advanced.findViewById(R.id.btn_add_exclusion).performClick();
        assertEquals(ManageExclusionActivity.class.getName(), shadowOf(advanced).getNextStartedActivity().getComponent().getClassName());
        advanced.findViewById(R.id.btn_review_app).performClick();
        // This row opens the market details URI for this package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(advanced).getNextStartedActivity().getDataString());
        advanced.findViewById(R.id.btn_tos).performClick();
        assertEquals(BrowserActivity.class.getName(), shadowOf(advanced).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverPickerListsTheServersAndStoresThePick() throws Exception {
        // Germany has order 2 and Vietnam order 1, and the list is sorted by order, so position 0
        // is Vietnam and position 1 is Germany.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("server_list", "{\"servers\":["
                + "{\"code\":\"de\",\"name\":\"Germany\",\"city\":\"Berlin\",\"enabled\":true,\"order\":2},"
                + "{\"code\":\"vi\",\"name\":\"Vietnam\",\"city\":\"Hanoi\",\"enabled\":true,\"order\":1}]}"));
        // No server is selected before the pick.
        assertNull(PrefsManager.getInstance().getSelectedServer());
        ServerActivity picker = Robolectric.buildActivity(ServerActivity.class, new Intent(app, ServerActivity.class).setAction("startup")).setup().get();

        RecyclerView list = laidOut(picker, R.id.recycler_servers);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Vietnam · Hanoi", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.server_name)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The newer screens read the same choice.
        assertEquals("de", PrefsManager.getInstance().getSelectedServer());
        // The pick is written both through PrefsManager and under vpn_region in KeyValueStore.
        assertEquals("de", new KeyValueStore(app).get(String.class, null, "vpn_region"));

        shadowOf(picker).clickMenuItem(R.id.mn_select);
        assertTrue(picker.isFinishing());
    }

    /**
     * Installs a package with a launcher activity named packageName + ".Main"; the MAIN/LAUNCHER
     * filter makes it appear among launchable apps.
     */
    static void install(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void exclusionsPickedInTheSheetAreWhatTheTunnelReads() throws Exception {
        install("org.example.mail", "Mail");
        install("org.example.chat", "Chat");
        ManageExclusionActivity screen = Robolectric.buildActivity(ManageExclusionActivity.class).setup().get();
        // The app list loads asynchronously, and contentView becomes visible once it has.
        await(() -> screen.contentView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());

        shadowOf(screen).clickMenuItem(R.id.mn_add);
        // Idling the main looper lets the sheet settle in STATE_EXPANDED.
        ShadowLooper.idleMainLooper();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, screen.bottomSheetBehavior.getState());
        RecyclerView sheet = laidOut(screen, R.id.recycler_selection);
        assertEquals(2, sheet.getAdapter().getItemCount());
        // Sorted by name: Chat, Mail.
        sheet.findViewHolderForAdapterPosition(1).itemView.performClick();

        KeyValueStore store = new KeyValueStore(app);
        // cfg_exclusions holds the excluded package names; with one pick it stores just
        // org.example.mail.
        assertEquals("org.example.mail", store.get(String.class, "", "cfg_exclusions"));
        assertEquals(1, screen.userAdapter.getItemCount());
        assertEquals(View.GONE, screen.emptyView.getVisibility());

        // Back hides the sheet before it leaves the screen.
        screen.onBackPressed();
        // Idling lets the hide settle, and the screen stays open because the first back only
        // closed the sheet.
        ShadowLooper.idleMainLooper();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, screen.bottomSheetBehavior.getState());
        assertFalse(screen.isFinishing());

        // Clicking the row in the user list removes that exclusion, which leaves an empty string
        // in the store.
        laidOut(screen, R.id.recycler_user).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("", store.get(String.class, "", "cfg_exclusions"));
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
        // With the sheet hidden, back now finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addShowsAlsoWhenTheAppsLoadedBeforeTheMenuWasBuilt() throws Exception {
        install("org.example.mail", "Mail");
        ManageExclusionActivity screen = Robolectric.buildActivity(ManageExclusionActivity.class).setup().get();
        await(() -> screen.contentView.getVisibility() == View.VISIBLE);

        // Built again after the load, as on a later opening where the apps came first.
        screen.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        // addItem must be visible after the menu is rebuilt, even though the app list finished
        // loading before the rebuild.
        assertTrue(screen.addItem.isVisible());
    }
}
