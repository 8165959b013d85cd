/*
 * Shows a web page in a full-screen WebView, using the "title" extra as the action bar title and
 * loading the "url" extra. Back steps through the page's history before leaving the activity.
 */
package com.fr.android.report;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page opened from a report (a hyperlink, an HTML cell's link, a web-page entry). Extras:
 * url, title.
 */
public class IFWebViewActivity extends Activity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getIntent().getStringExtra("title"));
        }
        webView = new WebView(this);
        // JavaScript is on so that script-driven pages work.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this view instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // With no url extra the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one and only closes the activity at the
        // first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
