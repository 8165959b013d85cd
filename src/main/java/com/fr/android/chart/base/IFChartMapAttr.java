/*
 * Parses map chart data from JSON into named outline paths and an optional background bitmap, and
 * draws that bitmap fitted into a target rectangle. The constructor reads the pathMap array,
 * closes each path that has more than one x point, and stores it under its key; getShapePath looks
 * shapes up by that key. imageBounds takes mapWidth and mapHeight from the first imageBounds entry
 * as the image's natural size, and drawUseImage uses that size to keep the aspect ratio.
 */
package com.fr.android.chart.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.tools.IFImageTools;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFChartMapAttr {

    private HashMap<String, IFChartGeneralPath> shapeValues;
    private IFChartRect imageBounds;
    private Bitmap useImage;
    private int versionID = 0;

    public IFChartMapAttr(JSONObject jsonObject) {
        shapeValues = new HashMap<String, IFChartGeneralPath>();
        JSONArray pathArray = jsonObject.optJSONArray("pathMap");
        // A missing pathMap gives a length of 0, so no shapes are loaded.
        int length = pathArray == null ? 0 : pathArray.length();
        JSONObject pathJO;
        String name;
        IFChartGeneralPath path;
        for (int i = 0; i < length; i++) {
            pathJO = pathArray.optJSONObject(i);
            path = new IFChartGeneralPath(pathJO.optJSONObject("path"));
            if (path.getXSize() > 1) {
                path.closePath();
            }
            name = pathJO.optString("key");
            // Entries with a blank key are dropped, and a repeated key replaces the earlier path.
            if (IFStringUtils.isNotBlank(name) && path != null) {
                shapeValues.put(name, path);
            }
        }
        // image
        if (jsonObject.has("imageBounds")) {
            JSONArray imageBoundsArray = jsonObject.optJSONArray("imageBounds");
            if (imageBoundsArray != null && imageBoundsArray.length() > 0) {
                JSONObject bound = imageBoundsArray.optJSONObject(0);
                imageBounds = new IFChartRect(0, 0, bound.optInt("mapWidth"), bound.optInt("mapHeight"));
                useImage = IFImageTools.createBitmapWithString(bound.optString("img"));
            }
        }
        // A missing versionid yields 0.
        versionID = jsonObject.optInt("versionid");
    }

    public int getVersionID() {
        return this.versionID;
    }

    public IFChartGeneralPath getShapePath(String pathKey) {
        return shapeValues.get(pathKey);
    }

    public void drawUseImage(Canvas canvas, Paint paint, IFChartRect rect) {
        if (useImage == null || rect == null) {
            return;
        }
        if (imageBounds == null) {
            return;
        }
        // 按比例缩放图片并在区域内居中
        double w = imageBounds.getWidth();
        double h = imageBounds.getHeight();
        double w1 = rect.getWidth();
        double h1 = rect.getHeight();
        double scaleW = w1 / w;
        double scaleH = h1 / h;
        double nw = w1;
        double nh = h1;
        double nx = rect.getX();
        double ny = rect.getY();
        // Fit-inside scaling: the smaller of the two ratios wins and the other side is centred.
        // Example: a 100x50 image in a 400x100 rect gives scaleW 4 and scaleH 2, so the width
        // becomes 2*400/4 = 200, it is offset by (400-200)/2 = 100, and the height stays 100.
        if (scaleW > scaleH) {
            nw = scaleH * w1 / scaleW;
            nx = nx + (w1 - nw) / 2;
        } else {
            nh = scaleW * h1 / scaleH;
            ny = ny + (h1 - nh) / 2;
        }
        canvas.save();
        canvas.drawBitmap(Bitmap.createScaledBitmap(useImage, (int) nw, (int) nh, false), (float) nx, (float) ny, paint);
        canvas.restore();
    }

    public IFChartRect getImageBounds() {
        return imageBounds;
    }
}
