/*
 * Holds one coloured value range of a meter, built either from a label and two bounds or from
 * JSON, where each bound becomes a BigDecimal or null when it is absent, empty or unparsable. The
 * BigDecimal getters keep null, which tells an unset bound from a zero one, while the double
 * getters turn null into 0. The colour can be replaced later through setBackgroundColor.
 */
package com.fr.android.chart.plot;

import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * A coloured value range of a meter. A range without a begin or end value is placed by its
 * index in the meter.
 */
public class IFMeterInterval {

    private String label = "";
    private BigDecimal beginValue;
    private BigDecimal endValue;
    /**
     * Stays 0 when built by the three-argument constructor or from a null object, until
     * setBackgroundColor is called.
     */
    private int backgroundColor;

    public IFMeterInterval(String label, BigDecimal beginValue, BigDecimal endValue) {
        this.label = label;
        this.beginValue = beginValue;
        this.endValue = endValue;
    }

    /**
     * Reads "label", "beginValue", "endValue" and "backgroundColor" (an "rgb(r,g,b)" text or an
     * ARGB number).
     */
    public IFMeterInterval(JSONObject jo) {
        // A null object leaves the label empty, both bounds null and the colour 0.
        if (jo == null) {
            return;
        }
        this.label = jo.optString("label");
        this.beginValue = toBigDecimal(jo.opt("beginValue"));
        this.endValue = toBigDecimal(jo.opt("endValue"));
        Object c = jo.opt("backgroundColor");
        // A string colour goes through IFHelper.rgb2Color; anything else is read with optInt, so a
        // missing key gives 0.
        this.backgroundColor = c instanceof String ? IFHelper.rgb2Color((String) c) : jo.optInt("backgroundColor");
    }

    private static BigDecimal toBigDecimal(Object value) {
        // JSONObject.NULL and the empty string count as absent; numbers and numeric strings both
        // go through toString, so 3 and "3" both give 3, and "abc" gives null.
        if (value == null || value == JSONObject.NULL || "".equals(value)) {
            return null;
        }
        try {
            return new BigDecimal(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getLabel() {
        return label;
    }

    public BigDecimal getBeginValue() {
        return beginValue;
    }

    public BigDecimal getEndValue() {
        return endValue;
    }

    /**
     * A null begin reads as 0 here, the same as an explicit 0.
     */
    public double getStartValueResult() {
        return beginValue == null ? 0 : beginValue.doubleValue();
    }

    public double getEndValueResult() {
        return endValue == null ? 0 : endValue.doubleValue();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
