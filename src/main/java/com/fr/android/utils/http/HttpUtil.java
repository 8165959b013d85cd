/*
 * Sends the app's HTTP GET and POST requests through one shared asynchronous client, whose cookie
 * store is kept in a static field so that cookies from one response go out with later requests.
 * The static setup fixes a 60-second timeout, URL encoding, redirects and the SSL socket factory.
 * resetNewBasicCookieStore rebuilds the client with the same settings around a store it is given.
 * When an IFHttpOEM is set, the parameterised get and post first ask it for another URL and pass
 * the reply through it. After each post, the JSESSIONID cookie is picked out of the store and kept
 * in appCookie.
 */
package com.fr.android.utils.http;

import android.content.Context;

import com.fr.android.app.utils.IFUrlHelper;
import com.fr.android.base.IFHttpOEM;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.test.IFTestHelper;
import com.fr.android.utils.IFContextManager;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpUtil {
    /**
     * resetNewBasicCookieStore replaces this instance, so callers should fetch it through
     * getClient each time rather than keep a reference.
     */
    private static AsyncHttpClient client = new Client();
    /**
     * When non-null, the parameterised get and post hand each request to it first; it is set
     * through setHttpOEM and survives client resets.
     */
    private static IFHttpOEM httpOEM = null;
    /**
     * Holds the JSESSIONID cookie once one is found and stays set until resetNewBasicCookieStore
     * clears it, so initJsessionid searches only while it is null.
     */
    public static Cookie appCookie;
    /**
     * The client's context holds this same object under "http.cookie-store", the attribute name
     * HttpClient reads its cookie store from.
     */
    public static CookieStore cookieStore;

    /**
     * Runs each request in an HttpContext of its own whose parent is the client's shared one (the
     * cookie store): HttpClient keeps a request's connection in its context, so requests running at
     * the same time (a form's block and chart) must not share one.
     */
    private static class Client extends AsyncHttpClient {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // With the shared context as parent, the request still sees the cookie store, while
            // attributes it writes stay in its own new context.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    }

    static {
        // 60 * 1000 ms is 60 seconds, used for the client's timeouts.
        client.setTimeout(60 * 1000);
        client.setURLEncodingEnabled(true);
        client.setEnableRedirects(true);
        cookieStore = new BasicCookieStore();
        client.getHttpContext().setAttribute("http.cookie-store", cookieStore);
        configureSSL();
    }

    /**
     * If the factory cannot be obtained, the error is logged and the client keeps its default SSL
     * setup.
     */
    private static void configureSSL() {
        try {
            SSLSocketFactory ss = SSLSocketFactory.getSocketFactory();
            client.setSSLSocketFactory(ss);
        } catch (Exception e) {
            IFLogger.error("Error while setting SSL socket factory in HttpUtil: " + e.getMessage());
        }
    }

    /**
     * Builds a fresh client with the same settings as the static block, so requests already
     * running on the old client keep the old context. Clearing appCookie lets the next post
     * capture JSESSIONID from the new store.
     */
    public static void resetNewBasicCookieStore(BasicCookieStore basicCookieStore) {
        client = new Client();
        client.setTimeout(60 * 1000);
        client.setURLEncodingEnabled(true);
        client.setEnableRedirects(true);
        appCookie = null;
        client.getHttpContext().removeAttribute("http.cookie-store");
        HttpUtil.cookieStore = basicCookieStore;
        client.getHttpContext().setAttribute("http.cookie-store", basicCookieStore);
        configureSSL();
    }

    /**
     * The URL goes to the client as given, without the getStandardUrl step and without the OEM
     * hook.
     */
    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
        client.get(url, responseHandler);
    }

    public static void post(String url, ResponseHandlerInterface responseHandler) {
        try {
            client.post(IFUrlHelper.getStandardUrl(url), responseHandler);
            // client.post returns before the response arrives, so this sees only cookies stored by
            // responses that have already finished.
            initJsessionid();
        } catch (Exception e) {
            if (responseHandler != null) {
                // Status 0 with null headers, body and error tells the handler that the request
                // never started; the handler may be null.
                responseHandler.sendFailureMessage(0, null, null, null);
            }
            IFLogger.error("error in client use URL: " + url);
        }
    }

    public static void post(String url, RequestParams params, final ResponseHandlerInterface responseHandler) {
        try {
            IFTestHelper.showRx(url + " " + (params == null ? "" : params.toString()));
            if (httpOEM != null) {
                // A non-empty URL from the OEM replaces the request; the params go only to
                // requestHttp, not to that URL.
                String oemUrl = httpOEM.requestHttp(url, params);
                if (IFStringUtils.isNotEmpty(oemUrl)) {
                    // The reply is read as text and run through responseHttp, and the caller's
                    // handler receives the result as bytes in the platform default charset.
                    client.post(oemUrl, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String response, Throwable throwable) {
                            IFLogger.error("error in use oemurl response");
                        }

                        @Override
                        public void onSuccess(int statuscode, Header[] headers, String content) {
                            // Example: if responseHttp returns null and content is "ok", the
                            // caller gets the status code and the bytes of "ok"; if both are null,
                            // nothing is sent.
                            Object result = httpOEM.responseHttp(content);
                            if (result != null) {
                                responseHandler.sendSuccessMessage(statuscode, headers, result.toString().getBytes());
                            } else if (content != null) {
                                // 没有处理结果,直接把content返回
                                responseHandler.sendSuccessMessage(statuscode, headers, content.toString().getBytes());
                            }
                        }
                    });
                } else {
                    // An empty or null OEM URL falls back to the normal request, which is sent
                    // with the device context so that cancelRequests for that context can stop it.
                    client.post(IFContextManager.getDeviceContext(), IFUrlHelper.getStandardUrl(url), params, responseHandler);
                }
            } else {
                client.post(IFContextManager.getDeviceContext(), IFUrlHelper.getStandardUrl(url), params, responseHandler);
            }
            initJsessionid();
        } catch (Exception e) {
            if (responseHandler != null) {
                responseHandler.sendFailureMessage(0, null, null, null);
            }
            IFLogger.error("error in client use URL: " + url);
        }
    }

    /**
     * 记下JSESSIONID。
     */
    private static void initJsessionid() {
        // Searches only until a JSESSIONID is found; after that, each call returns at once.
        if (cookieStore != null && appCookie == null) {
            List<Cookie> cookies = cookieStore.getCookies();
            if (cookies != null && !cookies.isEmpty()) {
                // Walks the list from last to first and overwrites on each match, so the first
                // match in list order is what remains. Example: with [JSESSIONID a, x, jsessionid
                // b] it checks b, then x, then a, and ends with a. The name test ignores case.
                for (int i = cookies.size(); i > 0; i--) {
                    Cookie cookie = cookies.get(i - 1);
                    if (cookie.getName().equalsIgnoreCase("jsessionid")) {
                        appCookie = cookie;
                    }
                }
            }
        }
    }

    /**
     * Uses the same OEM routing as the parameterised post, but the fallback request carries no
     * device context and an exception here is not logged.
     */
    public static void get(String url, RequestParams params, final AsyncHttpResponseHandler responseHandler) {
        try {
            if (httpOEM != null) {
                String oemUrl = httpOEM.requestHttp(url, params);
                if (IFStringUtils.isNotEmpty(oemUrl)) {
                    client.get(oemUrl, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String response, Throwable throwable) {
                            IFLogger.error("error in use oemurl response");
                        }

                        @Override
                        public void onSuccess(int statuscode, Header[] headers, String content) {
                            Object result = httpOEM.responseHttp(content);
                            if (result != null) {
                                responseHandler.sendSuccessMessage(statuscode, headers, result.toString().getBytes());
                            } else if (content != null) {
                                // 没有处理结果,直接把content返回
                                responseHandler
                                        .sendSuccessMessage(statuscode, headers, content.toString().getBytes());
                            }
                        }
                    });
                } else {
                    client.get(IFUrlHelper.getStandardUrl(url), params, responseHandler);
                }
            } else {
                client.get(IFUrlHelper.getStandardUrl(url), params, responseHandler);
            }
        } catch (Exception e) {
            if (responseHandler != null) {
                responseHandler.sendFailureMessage(0, null, null, null);
            }
        }
    }

    /**
     * The URL is standardised before sending; the OEM hook is not used.
     */
    public static void get(String url, JsonHttpResponseHandler responseHandler) {
        client.get(IFUrlHelper.getStandardUrl(url), responseHandler);
    }

    public static void get(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        client.get(IFUrlHelper.getStandardUrl(url), params, responseHandler);
    }

    /**
     * The binary handler receives the raw response bytes of the standardised URL.
     */
    public static void get(String url, BinaryHttpResponseHandler responseHandler) {
        client.get(IFUrlHelper.getStandardUrl(url), responseHandler);
    }

    public static void cancelRequests(Context context) {
        // Passing true lets running requests be interrupted. Only requests sent with a context are
        // matched, and among these methods those are the parameterised posts that go straight to
        // the client.
        client.cancelRequests(context, true);
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void setHttpOEM(IFHttpOEM oem) {
        httpOEM = oem;
    }
}
