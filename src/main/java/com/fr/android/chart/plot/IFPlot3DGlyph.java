package com.fr.android.chart.plot;

import com.fr.android.base.IFProjection;

/**
 * A plot drawn in 3D: its projection and its depth. A depth of -1 means the depth follows from the
 * deep base (a share of the plot height) through the projection.
 */
public interface IFPlot3DGlyph {

    IFProjection getProjection();

    int getDeep();

    int getDeepBase();

    void set3DDeepBase(int deepBase);
}
