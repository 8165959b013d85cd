package com.fr.android.chart.plot;

import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

/**
 * The colour of map areas whose value lies between minValue and maxValue.
 */
public class IFAreaColor {

    private double minValue;
    private double maxValue;
    private int color;

    /**
     * Reads "minValue", "maxValue" and "color" (an "rgb(r,g,b)" text or an ARGB number).
     */
    public IFAreaColor(JSONObject jo) {
        if (jo != null) {
            this.minValue = jo.optDouble("minValue", 0);
            this.maxValue = jo.optDouble("maxValue", 0);
            Object c = jo.opt("color");
            this.color = c instanceof String ? IFHelper.rgb2Color((String) c) : jo.optInt("color");
        }
    }

    public IFAreaColor(double minValue, double maxValue, int color) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.color = color;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public int getColor() {
        return color;
    }
}
