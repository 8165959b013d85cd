package com.fr.android.chart.shape;

/**
 * The data tip of a donut plot: a round button on the chosen ring.
 */
public class IFDataTip4Donut extends IFDataTip {

    public IFDataTip4Donut() {
        super(new IFDataTipButton4Donut());
    }
}
