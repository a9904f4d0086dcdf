/*
 * Ties one view's visibility to the WebView's page loads: the view becomes visible when a page
 * starts and is set GONE when it finishes, so it takes no room in the layout between loads.
 */
package app.client.main.web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the progress bar while a page loads and hides it once the page has finished. */
public final class ProgressWebViewClient extends WebViewClient {
    public final View progressBar;

    public ProgressWebViewClient(View progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }
}
