/*
 * Screen with an in-app WebView that opens the url from the intent's "url" extra under the title
 * from its "title" extra. onCreate clears the WebView cache and attaches a ProgressWebViewClient
 * that drives the progress bar. onStart loads the page, so it loads again each time the activity
 * comes back to the foreground. onDestroy tears the WebView down and then kills the app's own
 * process.
 */
package com.lanlalin.netgood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import app.client.main.ui.BaseActivity;
import app.client.main.ui.BrowserNavigationListener;
import app.client.main.web.ProgressWebViewClient;

import com.lanlalin.netgood.R;

public class BrowserActivity extends BaseActivity {
    public String pageUrl;
    public WebView webView;

    public BrowserActivity() {
        pageUrl = null;
        webView = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new BrowserNavigationListener(this));
        String title = "Netgood";

        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            pageUrl = intent.getStringExtra("url");
        }
        getSupportActionBar().setTitle(title);

        webView = findViewById(R.id.browser);
        View progressBar = findViewById(R.id.progress_bar);
        webView.clearCache(true);
        webView.setWebViewClient(new ProgressWebViewClient(progressBar));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Child views are removed before destroy, and the field is nulled afterwards so
            // onStart cannot use a destroyed WebView.
            webView.removeAllViews();
            webView.destroy();
        }
        webView = null;
        // Ends this app's process straight after the WebView is destroyed, which also stops every
        // other component running in it.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Nothing is loaded when no url was passed; because this runs in onStart, each return from
        // the background starts the page over.
        if (pageUrl != null && webView != null) {
            webView.loadUrl(pageUrl);
        }
    }
}
