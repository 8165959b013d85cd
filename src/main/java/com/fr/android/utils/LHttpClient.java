/*
 * Sends one form POST and blocks until the whole reply is read, returning it wrapped in an
 * LHttpResponse. The body comes from RequestParams.toFormBody and is encoded with
 * IFBaseFSConfig.SERVER_ENCODE, the same charset the Content-Type header names. The shared
 * HttpUtil.appCookie is attached when it is set. Any exception is logged and turned into an empty
 * response, so callers get a body or an empty array but never an exception.
 */
package com.fr.android.utils;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.http.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a form and waits for the reply, for callers already on a worker thread. The request
 * carries the session cookie the SDK's asynchronous client got from the server.
 */
public class LHttpClient {
    /**
     * One minute in milliseconds, used both as the connect timeout and as the limit for each
     * blocking read.
     */
    private static final int TIMEOUT = 60 * 1000;

    public LHttpResponse post(String url, RequestParams params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=" + IFBaseFSConfig.SERVER_ENCODE);
            // Only the name=value pair is sent. With no stored cookie the header is left out.
            if (HttpUtil.appCookie != null) {
                connection.setRequestProperty("Cookie", HttpUtil.appCookie.getName() + "=" + HttpUtil.appCookie.getValue());
            }
            // A null params object still sends a zero-length body rather than skipping the write.
            byte[] body = (params == null ? "" : params.toFormBody(IFBaseFSConfig.SERVER_ENCODE))
                    .getBytes(IFBaseFSConfig.SERVER_ENCODE);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            int status = connection.getResponseCode();
            // A status of 400 or higher reads the error stream instead. That stream can be null,
            // which is why the null check follows.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                in.close();
            }
            // An error status yields null here, and LHttpResponse turns null into an empty array.
            // A body read from an error page is therefore dropped and looks the same to the caller
            // as a network failure.
            return new LHttpResponse(status < 400 ? bytes.toByteArray() : null);
        } catch (Exception e) {
            IFLogger.error("Error in LHttpClient.post(): " + e.getMessage());
            return new LHttpResponse(null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
