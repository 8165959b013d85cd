package com.fr.android.chart.plot;

/**
 * One titled value of a map area: the number, its text as sent and its share of the total.
 */
public class IFMapTitleValue {

    private String title = "";
    private double value;
    private String stringValue = "";
    private double percentValue;

    public IFMapTitleValue() {
    }

    public IFMapTitleValue(String title, double value, String stringValue, double percentValue) {
        this.title = title;
        this.value = value;
        this.stringValue = stringValue;
        this.percentValue = percentValue;
    }

    public String getTitle() {
        return title;
    }

    public double getValue() {
        return value;
    }

    public String getStringValue() {
        return stringValue;
    }

    public double getPercentValue() {
        return percentValue;
    }
}
