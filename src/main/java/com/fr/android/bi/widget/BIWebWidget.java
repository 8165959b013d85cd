/*
 * Embeds a WebView that fills the widget's container and loads the "url" option, with the title
 * turned off.
 */
package com.fr.android.bi.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * BI web widget: a web page ("url") inside the dashboard.
 */
public class BIWebWidget extends BIBaseWidget {

    public BIWebWidget(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, JSONObject widgetOptions,
                       String sessionID, int entryInfoID, int showWidth, int showHeight, boolean appRelayout) {
        super(context, jsCx, scope, widgetOptions, sessionID, entryInfoID, showWidth, showHeight, appRelayout);
    }

    @Override
    protected void initData() {
        showTitle = false;
    }

    @Override
    protected void initView() {
        WebView webView = new WebView(getContext());
        // A plain WebViewClient makes links load inside this WebView instead of being handed to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = widgetOptions.optString("url");
        // optString returns an empty string when "url" is missing, so this check skips loading and
        // the view stays blank.
        if (url.length() > 0) {
            webView.loadUrl(url);
        }
    }
}
