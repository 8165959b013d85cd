package com.fr.android;

import android.content.Context;

import com.fr.android.app.IFLoginInfo;
import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFStringUtils;

/**
 * The report server the SDK talks to: the current report servlet URL (all posts go there), the
 * base server URL (sessions are closed there), the static-resource URL, and the charset of the
 * server's replies.
 */
public class IFBaseFSConfig {
    public static final String SERVER_ENCODE = "UTF-8";

    private static String currentUrl = "";
    private static String baseServerURL = "";
    private static String staticServerUrl = "";

    public static String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Makes url the current server; it is also the base server from now on.
     */
    public static void setCurrentUrl(String url) {
        if (IFStringUtils.isEmpty(url)) {
            return;
        }
        currentUrl = url;
        baseServerURL = url;
    }

    public static String getBaseServerURL() {
        return IFStringUtils.isEmpty(baseServerURL) ? currentUrl : baseServerURL;
    }

    public static void setBaseServerURL(String url) {
        baseServerURL = url == null ? "" : url;
    }

    public static String getStaticServerUrl() {
        return IFStringUtils.isEmpty(staticServerUrl) ? getBaseServerURL() : staticServerUrl;
    }

    public static void setStaticServerUrl(String url) {
        staticServerUrl = url == null ? "" : url;
    }

    /**
     * The server part of the current URL, used to key what is stored per server.
     */
    public static String getCurrentServer() {
        String url = getBaseServerURL();
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    /**
     * The user logged in to the current server, "" when the SDK did not log in itself.
     */
    public static String getCurrentUser() {
        Context context = IFContextHelper.getDeviceContext();
        if (context == null) {
            return "";
        }
        String user = IFLoginInfo.getInstance(context).getUsername();
        return user == null ? "" : user;
    }
}
