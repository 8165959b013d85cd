package com.fr.android.report;

import android.content.Context;

import com.fr.android.stable.IFHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The size, in mobile pixels, of a report block's grid as its page layout gives it (all columns
 * and rows, with the last width or height repeated up to the counts), used to fit the block into
 * a form.
 */
public class IFWidgetGrid {

    private float gridWidth;
    private float gridHeight;

    public IFWidgetGrid(Context context, JSONObject detail) {
        JSONObject pageInfo = detail == null ? null : detail.optJSONObject("pageLayoutInfo");
        if (pageInfo != null) {
            gridWidth = sum(context, pageInfo.optJSONArray("colWidth"), pageInfo.optInt("colCount"));
            gridHeight = sum(context, pageInfo.optJSONArray("rowHeight"), pageInfo.optInt("rowCount"));
        }
    }

    private static float sum(Context context, JSONArray sizes, int count) {
        int length = sizes == null ? 0 : sizes.length();
        float total = 0;
        for (int i = 0; i < count && length > 0; i++) {
            total += IFHelper.pcPix2MobilePix(context, sizes.optInt(Math.min(i, length - 1)));
        }
        return total;
    }

    public float getGridWidth() {
        return gridWidth;
    }

    public float getGridHeight() {
        return gridHeight;
    }
}
