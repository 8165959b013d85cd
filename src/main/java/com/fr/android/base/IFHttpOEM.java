package com.fr.android.base;

import com.loopj.android.http.RequestParams;

/**
 * An OEM hook on the SDK's requests: it may send a request somewhere else (requestHttp returns
 * the URL to use, or null/empty for the normal request) and turn that reply into the reply the
 * SDK gets (responseHttp; null keeps the reply text).
 */
public interface IFHttpOEM {

    String requestHttp(String url, RequestParams params);

    Object responseHttp(String content);
}
