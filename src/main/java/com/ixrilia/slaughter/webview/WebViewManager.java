/*
 * Shows a single web page inside a ViewFlipper and drives a shared progress bar from it.
 * attachWebView inflates the container, replaces any existing flipper child, and loads the stored
 * text as an address or a search. It then initialises the view and installs listeners. The back
 * key walks page history, and page progress is mirrored into the bar, which hides at its maximum.
 */
package com.ixrilia.slaughter.webview;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ixrilia.slaughter.R;

public class WebViewManager {
	/**
	 * Inflated once on first request and reused for every later video loading request.
	 */
	private View videoProgressView = null;

	private String url;
	private Context context;
	private ViewFlipper viewFlipper;
	private ProgressBar progressBar;
	private LayoutInflater inflater;
	private CustomWebView webView;


	public WebViewManager(Context context, String url, ViewFlipper viewFlipper, ProgressBar progressBar) {
		this.context = context;
		this.url = url;
		this.viewFlipper = viewFlipper;
		this.progressBar = progressBar;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void attachWebView() {
		RelativeLayout webViewContainer = (RelativeLayout) inflater.inflate(R.layout.breed_webview, this.viewFlipper, false);
		webView = (CustomWebView) webViewContainer.findViewById(R.id.webview);
		viewFlipper.removeAllViews();
		this.viewFlipper.addView(webViewContainer);
		// The load starts before setListeners, so the key, page and progress listeners are not yet
		// installed when it begins.
		loadUrl(this.url);
		webView.init();
		setListeners();
	}

	private void setListeners() {
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (webView.canGoBack()) {
							webView.goBack();
							handled = true;
						}
					}
				}
				// Returning false when there is no history lets the back key reach the activity.
				return handled;
			}
		});
		// An empty WebViewClient keeps link navigation inside this view instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient() {
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public View getVideoLoadingProgressView() {
				if (videoProgressView == null) {
					LayoutInflater inflater = LayoutInflater.from(context);
					videoProgressView = inflater.inflate(R.layout.video_loading_progress, null);
				}
				return videoProgressView;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);
				((CustomWebView) view).setProgress(newProgress);
				progressBar.setProgress(webView.getProgress());
				// When progress hits the maximum (for example 100 of 100), the bar is reset to 0
				// and hidden until the next progress event shows it again.
				if (progressBar.getVisibility() == View.VISIBLE && progressBar.getProgress() == progressBar.getMax()) {
					progressBar.setProgress(0);
					progressBar.setVisibility(View.GONE);
				}
			}

		});
	}

	private void loadUrl(String url) {
		if (url == null || url.length() <= 0)
			return;
		String urlToLoad = (UrlUtils.isUrl(url)) ? UrlUtils.addScheme(url) : UrlUtils.buildSearchUrl(context, url);
		webView.loadUrl(urlToLoad);
	}

}
