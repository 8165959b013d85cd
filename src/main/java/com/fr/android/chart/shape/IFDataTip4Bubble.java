package com.fr.android.chart.shape;

/**
 * The data tip of a bubble plot: a round button on the chosen bubble.
 */
public class IFDataTip4Bubble extends IFDataTip {

    public IFDataTip4Bubble() {
        super(new IFDataTipButton4Donut());
    }
}
