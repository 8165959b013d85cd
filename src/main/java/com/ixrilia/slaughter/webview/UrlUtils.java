package com.ixrilia.slaughter.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

public class UrlUtils {
	
	public static boolean isUrl(String url){
		// Any dot counts, so "foo.bar baz" is treated as an address and "localhost" goes to
		// search.
		return url.contains(".");
	}
	
	/**
	 * 构建带参数的url
	 */
	public static String buildSearchUrl(Context context, String query){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		
		String searchUrl = settings.getString("GeneralSearchUrl", WebConstants.DEFAULT_SEARCH_URL);
		// The template needs one %s; for example the query "a b" is substituted as "a%20b".
		return String.format(searchUrl, Uri.encode(query));
	}
	
	/**
	 * 构建带协议的url
	 */
	public static String addScheme(String url) {
		if(url == null || url.length() <=0 )
			return url;
		String returnUrl = "";
			if(!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://") && !url.startsWith("about:blank") && !url.startsWith("about:start")){
				returnUrl = "http://" + url;
			}else{
				returnUrl = url;
			}
		return returnUrl;
	}
}
