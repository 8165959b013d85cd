package com.fr.android.tools;

import android.graphics.Bitmap;

import com.fr.android.base.IFImageHelper;

/**
 * Images sent by the server as Base64 text (with or without a data: prefix).
 */
public class IFImageTools {

    /**
     * The decoded image, or null for empty or undecodable text.
     */
    public static Bitmap createBitmapWithString(String base64) {
        return IFImageHelper.createBitmapFromString(base64);
    }
}
