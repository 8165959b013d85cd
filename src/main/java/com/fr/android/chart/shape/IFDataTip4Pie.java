package com.fr.android.chart.shape;

/**
 * The data tip of a pie plot: a round button in the middle of the pie.
 */
public class IFDataTip4Pie extends IFDataTip {

    public IFDataTip4Pie() {
        super(new IFDataTipButton4Pie());
    }
}
