/*
 * Holds which data point, by series and category index, a plot's tip has chosen, and keeps its
 * button in step: each index setter stores the value and passes it on to the button, and drawing
 * is left wholly to the button.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The data tip of a plot: which data point (series, category) is chosen, shown by a button.
 */
public abstract class IFDataTip {

    private final IFDataTipButton dataTipButton;
    private int seriesNum;
    private int categoryNum;

    protected IFDataTip(IFDataTipButton dataTipButton) {
        this.dataTipButton = dataTipButton;
    }

    public IFDataTipButton getDataTipButton() {
        return dataTipButton;
    }

    public int getSeriesNum() {
        return seriesNum;
    }

    public void setSeriesNum(int seriesNum) {
        this.seriesNum = seriesNum;
        // The button reports these same indexes to the plot when it is tapped, so the two must not
        // drift apart.
        dataTipButton.setSeriesNum(seriesNum);
    }

    public int getCategoryNum() {
        return categoryNum;
    }

    public void setCategoryNum(int categoryNum) {
        this.categoryNum = categoryNum;
        dataTipButton.setCategoryNum(categoryNum);
    }

    public void draw(Canvas canvas, Paint paint) {
        dataTipButton.paint(canvas, paint);
    }
}
