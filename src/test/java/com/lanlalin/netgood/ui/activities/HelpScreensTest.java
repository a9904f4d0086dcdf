/*
 * Covers the help screens. The FAQ item opens BrowserActivity on a URL built from the default
 * locale, and BrowserActivity's client hides the spinner and sets the bar title. The battery help
 * either opens this app's system details page or shows an error dialog when nothing can open it.
 * The default Locale is JVM-wide, so it is saved per test instance and restored after every test.
 */
package com.lanlalin.netgood.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.lanlalin.netgood.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {
    /**
     * Captured when the test instance is built, before any test changes it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void faqOpensInTheBrowserWithTheDeviceLanguage() {
        // GERMAN has the language code de, which becomes a path segment of the FAQ URL asserted
        // below.
        Locale.setDefault(Locale.GERMAN);
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        help.findViewById(R.id.faq_item).performClick();

        Intent intent = shadowOf(help).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://help.example/materials/de/faq", intent.getStringExtra("url"));

        // The intent from the click is replayed into a real BrowserActivity, so the load and the
        // title come from the same extras.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView webView = browser.findViewById(R.id.browser);
        assertEquals("https://help.example/materials/de/faq", shadowOf(webView).getLastLoadedUrl());
        assertEquals(help.getString(R.string.faq), browser.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theBarShowsThePageTitleElseTheDefaultTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("title", "Policy").putExtra("url", "https://example.test/policy");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // Built directly so onPageFinished can be called without a real page load.
        BrowserActivity.BrowserClient client = new BrowserActivity.BrowserClient(browser);
        WebView page = browser.findViewById(R.id.browser);
        // A page that has no title of its own.
        WebView untitled = new WebView(browser) {
            @Override
            public String getTitle() {
                return "";
            }
        };

        client.onPageFinished(page, "https://example.test/policy");
        assertEquals(View.GONE, browser.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(page.getTitle(), browser.getSupportActionBar().getTitle().toString());

        // An empty page title makes the bar fall back to the title extra, Policy.
        client.onPageFinished(untitled, "https://example.test/policy");
        assertEquals("Policy", browser.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void batteryHelpOpensThisAppsSystemSettings() {
        HelpBatterySettingsActivity activity = Robolectric.buildActivity(HelpBatterySettingsActivity.class).setup().get();
        activity.findViewById(R.id.open_settings).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // A package: URI naming this app tells the details page which app to show.
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void batteryHelpShowsAnErrorWhenTheSettingsPageCannotOpen() {
        // Makes startActivity throw when no activity resolves the intent, which sends the screen
        // down its error path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HelpBatterySettingsActivity activity = Robolectric.buildActivity(HelpBatterySettingsActivity.class).setup().get();
        activity.findViewById(R.id.open_settings).performClick();
        // The error dialog appears only after the main looper runs.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.setting_app_info_open_error_msg),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
