/*
 * Shows one web page inside the app. open() builds the intent with an already resolved title and
 * URL, and onCreate reads them and sets up the toolbar and WebView. onStart loads the page each
 * time the screen starts, BrowserClient reports each finished page back to the activity, and
 * onDestroy releases the WebView.
 */
package com.lanlalin.netgood.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.listeners.BrowserUrlConsumer;
import app.listeners.HelpNavigationClickListener;
import app.listeners.MultiActionConsumer;
import billing.SwitchFunction;

import com.lanlalin.netgood.R;

import java.util.Locale;
import java.util.Optional;

/**
 * In-app browser for the help, policy and terms pages: a WebView under a toolbar whose title
 * follows the loaded page.
 */
public class BrowserActivity extends AppCompatActivity {
    public String pageUrl;
    public WebView webView;
    public String defaultTitle;

    /** Opens url, with "{lang}" replaced by the device language, under the title titleRes. */
    public static void open(int titleRes, Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        // The title is resolved to text here, so the screen shows it in the language active at
        // launch.
        intent.putExtra("title", context.getString(titleRes));
        // Every "{lang}" in the URL is replaced; a URL without it passes unchanged.
        intent.putExtra("url", url.replace("{lang}", (String) new SwitchFunction(1).apply(Locale.getDefault())));
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new HelpNavigationClickListener(this, 3));
        defaultTitle = "Netgood";

        // With no intent, the title stays "Netgood". An intent without a "title" extra gives a
        // null title, and a missing "url" means nothing is loaded.
        Intent intent = getIntent();
        if (intent != null) {
            defaultTitle = intent.getStringExtra("title");
            pageUrl = intent.getStringExtra("url");
        }
        Optional.ofNullable(getSupportActionBar()).ifPresent(new MultiActionConsumer(0, this));

        webView = findViewById(R.id.browser);
        // true also clears the on-disk cache, so pages are fetched fresh.
        webView.clearCache(true);
        // With a client set, links tapped in the page load inside this WebView rather than in
        // another app.
        webView.setWebViewClient(new BrowserClient(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Child views are removed before destroy, and the field is nulled so nothing later
            // uses the destroyed view.
            webView.removeAllViews();
            webView.destroy();
        }
        webView = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because this runs in onStart, the page reloads each time the screen returns to view.
        if (pageUrl != null && webView != null) {
            webView.loadUrl(pageUrl);
        }
    }

    /** Hides the progress bar and shows the page title once a page has loaded. */
    public static final class BrowserClient extends WebViewClient {
        public final BrowserActivity activity;

        public BrowserClient(BrowserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished page, including links followed inside it; progress_bar is
            // looked up each time and must exist in the layout.
            activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            // With no action bar, Optional skips the title update.
            Optional.ofNullable(activity.getSupportActionBar()).ifPresent(new BrowserUrlConsumer(this, view.getTitle()));
        }
    }
}
