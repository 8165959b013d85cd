/*
 * Exposes methods to JavaScript running in a WebView and re-posts each call through a Handler, so
 * the work runs on the thread that built this object. handleHyperLink turns a link into an Intent
 * for a web, form or report activity. dataDecrypt and dataEncrypt both escape the given text and
 * hand it back to a named page callback through IFWebViewInterface.loadBack.
 */
package com.fr.android.report;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.chart.IFWebViewInterface;
import com.fr.android.form.IFFormActivityWithPath;
import com.fr.android.utils.IFCodeUtils;

import org.json.JSONObject;

public class IFJSJavaScriptInterfaceH5 {

	private Context context;
	private IFWebViewInterface web;

	public IFJSJavaScriptInterfaceH5(Context context, IFWebViewInterface web) {
		super();
		this.context = context;
		this.web = web;
	}

	/**
	 * 打开链接方法，放入主线程中执行
	 * @param url 报表URL
	 * @param title 标题
	 */
	@JavascriptInterface
	public void handleHyperLink(final String url, final String title) {

		this.getLoadHandler().post(new Runnable() {

			@Override
			public void run() {
				if (context != null) {
					Intent intent = new Intent(context, IFWebViewActivity.class);
					String urlTmp = url;
					// A relative link keeps only its query string, placed on the server base URL:
					// "foo?reportlet=a.cpt&x=1" becomes the base URL followed by
					// "?reportlet=a.cpt&x=1". A relative link without "?" is left unchanged.
					if (!url.startsWith("http")) {
						String address = IFBaseFSConfig.getBaseServerURL();
						if (urlTmp.contains("?")) {
							urlTmp = address + urlTmp.subSequence(urlTmp.indexOf("?"), urlTmp.length());
						}
					}

					if(urlTmp.contains(".frm") || urlTmp.contains(".cpt")){
						Class clazz = urlTmp.contains(".frm") ? IFFormActivityWithPath.class : IFReportActivityWithPath.class;
						intent.setClass(context, clazz);
						int questID = urlTmp.indexOf("?");
						if(questID > 0){
							String para = urlTmp.substring(questID + 1);
							JSONObject parameters = new JSONObject();
							String[] array = para.split("&");
							for(String _p : array){
								// Only pairs that split into exactly two parts on "=" are kept, so
								// "x=1" is stored while "flag" or "a=b=c" are dropped; a pair
								// whose decoding throws is skipped.
								String[] _pArray = _p.split("=");
								if(_pArray.length == 2){
									try {
										parameters.put(IFCodeUtils.cjkDecode(_pArray[0]), IFCodeUtils.cjkDecode(_pArray[1]));
									} catch (Exception e) {

									}
								}
							}
							intent.putExtra("parameters", parameters.toString());
							// The query is cut from the url extra, since its pairs now travel
							// separately in the "parameters" extra.
							urlTmp = urlTmp.substring(0, questID);
						}
					}
					intent.putExtra("url", urlTmp);
					intent.putExtra("is_url_h5", true);
					intent.putExtra("title", title);
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * new Handler() binds to the Looper of the thread that constructs this object, so that thread
	 * must have a Looper.
	 */
	private Handler loadHandler = new Handler();

	protected Handler getLoadHandler() {
		if (loadHandler == null) {
			loadHandler = new Handler();
		}
		return loadHandler;
	}


	@JavascriptInterface
	public void dataDecrypt(final String data, final String callBack){
		this.getLoadHandler().post(new Runnable() {
			public void run() {
				// Escaping keeps the text valid inside the single-quoted JavaScript literal. An
				// already escaped quote is first unescaped, then each backslash is doubled and
				// each quote escaped, so c\d becomes c\\d and a\'b stays a\'b.
				String params = data.replace("\\\'", "\'").replace("\\", "\\\\").replace("\'", "\\\'");
				if(web != null) {
					web.loadBack("javascript:" + callBack + "('" + params + "')");
				}
			}
		});
	}

	@JavascriptInterface
	public void dataEncrypt(final String data, final String callBack){
		this.getLoadHandler().post(new Runnable() {
			public void run() {
				// Same escaping and callback as dataDecrypt; the text is not otherwise changed.
				String params = data.replace("\\\'", "\'").replace("\\", "\\\\").replace("\'", "\\\'");
				if(web != null) {
					web.loadBack("javascript:" + callBack + "('" + params + "')");
				}
			}
		});
	}
}
