package com.fr.android.chart.shape;

/**
 * The data tip of a category (bar, line, area) plot: a button that slides along the category axis.
 */
public class IFDataTip4Category extends IFDataTip {

    public IFDataTip4Category() {
        super(new IFDataTipButton4Bar());
    }
}
