package com.ixrilia.slaughter.widget.oa;

import java.io.UnsupportedEncodingException;

/**
 * Makes a report address safe to hand to the report viewer: characters outside printable ASCII
 * (Chinese parameter values) and spaces are percent-encoded as UTF-8; everything else, '%'
 * included, is kept as it is.
 */
public class UrlBuilder {

    public String build(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > 0x20 && c < 0x7f) {
                sb.append(c);
                continue;
            }
            int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
            try {
                for (byte b : url.substring(i, end).getBytes("UTF-8")) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            } catch (UnsupportedEncodingException e) {
                sb.append(c);
            }
            i = end - 1;
        }
        return sb.toString();
    }
}
