/*
 * Collects form fields in insertion order and renders them as a URL-encoded body for
 * LHttpClient.post.
 */
package com.fr.android.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a synchronous request made with LHttpClient.
 */
public class RequestParams {
    /**
     * A LinkedHashMap keeps fields in the order they were first put. Putting an existing key again
     * replaces its value but keeps its place.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        if (key != null) {
            params.put(key, value == null ? "" : value);
        }
    }

    /**
     * The fields as an application/x-www-form-urlencoded body.
     */
    String toFormBody(String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are encoded separately, so a key "a b" with value "x&y" becomes
            // a+b=x%26y.
            sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), charset));
        }
        return sb.toString();
    }
}
