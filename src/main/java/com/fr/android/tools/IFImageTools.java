package com.fr.android.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.fr.android.stable.IFLogger;

/**
 * Images that the server sends inside its JSON as Base64 text.
 */
public class IFImageTools {

    private static final String BASE64_MARK = "base64,";

    private IFImageTools() {
    }

    /**
     * Decodes a Base64 image, with or without a "data:image/...;base64," prefix; null for empty
     * text or text that is no image.
     */
    public static Bitmap createBitmapWithString(String image) {
        if (image == null || image.length() == 0) {
            return null;
        }
        String data = image;
        int mark = data.indexOf(BASE64_MARK);
        if (mark >= 0) {
            data = data.substring(mark + BASE64_MARK.length());
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            IFLogger.error("Error in decode image");
            return null;
        }
    }
}
