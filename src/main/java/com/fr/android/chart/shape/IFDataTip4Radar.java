package com.fr.android.chart.shape;

/**
 * The data tip of a radar plot: a round button on the chosen point.
 */
public class IFDataTip4Radar extends IFDataTip {

    public IFDataTip4Radar() {
        super(new IFDataTipButton4Donut());
    }
}
