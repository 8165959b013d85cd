package com.fr.android.utils;

import java.util.regex.Pattern;

/**
 * Writes text so it passes as plain ASCII in URLs and form fields: every character above 127 and
 * the brackets themselves become "[hex]" of their UTF-16 code, e.g. "中a[" gives "[4e2d]a[5b]".
 */
public class IFCodeUtils {
    private static final Pattern ENCODED = Pattern.compile("\\[[0-9a-fA-F]{1,4}\\]");

    public static String cjkEncode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > 127 || c == '[' || c == ']') {
                sb.append('[').append(Integer.toHexString(c)).append(']');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String cjkDecode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '[') {
                int end = text.indexOf(']', i + 1);
                if (end > i + 1 && end - i - 1 <= 4) {
                    try {
                        sb.append((char) Integer.parseInt(text.substring(i + 1, end), 16));
                        i = end + 1;
                        continue;
                    } catch (NumberFormatException e) {
                        // not a code: kept as written
                    }
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    public static boolean isCJKEncoded(String text) {
        return text != null && ENCODED.matcher(text).find();
    }
}
