package com.fr.android.utils;

/**
 * The body of a synchronous reply, empty when the request failed.
 */
public class LHttpResponse {
    private final byte[] response;

    LHttpResponse(byte[] response) {
        this.response = response == null ? new byte[0] : response;
    }

    public byte[] getResponse() {
        return response;
    }
}
