package com.fr.android.chart.plot;

import com.fr.android.chart.axis.IFAxisGlyph;

/**
 * What a bar needs to place itself: the category (x) and value (y) axes, the number of bar slots
 * in a category and the slot of this bar's series.
 */
public class IFBarDataWithAxisGlyph {

    public IFAxisGlyph xAxisGlyph;
    public IFAxisGlyph yAxisGlyph;
    public int barNumber;
    public int barIndex;

    public IFBarDataWithAxisGlyph(IFAxisGlyph xAxisGlyph, IFAxisGlyph yAxisGlyph, int barNumber, int barIndex) {
        this.xAxisGlyph = xAxisGlyph;
        this.yAxisGlyph = yAxisGlyph;
        this.barNumber = barNumber;
        this.barIndex = barIndex;
    }
}
