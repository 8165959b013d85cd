/*
 * Abstract background that decodes its image from a JSON string into a bitmap, or takes one
 * ready-made.
 */
package com.fr.android.base;

import android.graphics.Bitmap;

import com.fr.android.chart.IFBackground;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFImagePosition;
import com.fr.android.tools.IFImageTools;

import org.json.JSONObject;

/**
 * 使用bitmap存储图片的背景类
 */
public abstract class IFBackgroundUseBitMap implements IFBackground {
    protected Bitmap bitmap;

    public IFBackgroundUseBitMap(JSONObject jo) {
        if (jo != null) {
            // A non-empty "src" value wins, otherwise "image" is used; a null object leaves bitmap
            // null.
            if (IFStringUtils.isEmpty(jo.optString("src"))) {
                bitmap = IFImageTools.createBitmapWithString(jo.optString("image"));
            } else {
                bitmap = IFImageTools.createBitmapWithString(jo.optString("src"));
            }
        }
    }

    public IFBackgroundUseBitMap(Bitmap img, IFImagePosition position) {
        bitmap = img;
    }


}
