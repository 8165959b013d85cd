package com.fr.android.chart.plot.datapoint;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A data point of a stock plot: open, high, low and close of the category ("stockValues", in
 * that order) and, as fifth value, the point's value.
 */
public class IFDataPoint4Stock extends IFDataPoint {

    private static final int OPEN = 0;
    private static final int HIGH = 1;
    private static final int LOW = 2;
    private static final int CLOSE = 3;
    private static final int VALUE = 4;

    private final double[] stockValues = new double[VALUE + 1];

    public IFDataPoint4Stock(JSONObject jo) {
        super(jo);
        JSONArray values = jo == null ? null : jo.optJSONArray("stockValues");
        for (int i = 0; i < VALUE; i++) {
            stockValues[i] = values != null && i < values.length() ? values.optDouble(i, getValue()) : getValue();
        }
        stockValues[VALUE] = getValue();
    }

    /**
     * open, high, low, close, value.
     */
    public double[] getStockValues() {
        return stockValues;
    }

    public double getOpen() {
        return stockValues[OPEN];
    }

    public double getHigh() {
        return stockValues[HIGH];
    }

    public double getLow() {
        return stockValues[LOW];
    }

    public double getClose() {
        return stockValues[CLOSE];
    }
}
