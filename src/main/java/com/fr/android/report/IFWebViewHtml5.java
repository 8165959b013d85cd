package com.fr.android.report;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fr.android.base.IFEntryNode;

import java.util.Map;

/**
 * The report shown as the server's HTML5 page instead of native grids (fit setting "isUseHTML").
 * The page is the report URL (or the entry node's id on the current server) with the report's
 * parameters and, when the server has the HTML5 viewer, the mobile terminal flag.
 */
public class IFWebViewHtml5 extends WebView {

    public IFWebViewHtml5(Context context, IFEntryNode node, String url, Map<String, String> parameters, boolean hasH5) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        String base = url != null ? url : com.fr.android.IFBaseFSConfig.getCurrentUrl() + (node != null ? "?id=" + node.getId() : "");
        Uri.Builder builder = Uri.parse(base).buildUpon();
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        if (hasH5) {
            builder.appendQueryParameter("terminal", "H5");
        }
        loadUrl(builder.build().toString());
    }
}
