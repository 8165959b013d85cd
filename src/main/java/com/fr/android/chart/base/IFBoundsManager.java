package com.fr.android.chart.base;

import com.fr.android.chart.shape.IFChartRect;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bounds already taken by labels and tells whether new bounds would overlap them.
 */
public class IFBoundsManager {

    private final List<IFChartRect> boundsList = new ArrayList<IFChartRect>();

    public IFBoundsManager() {
    }

    public void addBounds(IFChartRect bounds) {
        if (bounds != null) {
            boundsList.add(bounds);
        }
    }

    /**
     * Whether the bounds overlap any of the bounds added so far.
     */
    public boolean isInteract(IFChartRect bounds) {
        if (bounds == null) {
            return false;
        }
        for (IFChartRect taken : boundsList) {
            if (IFBaseChartUtils.rectangleOverlapped(taken, bounds)) {
                return true;
            }
        }
        return false;
    }

    public void clearBounds() {
        boundsList.clear();
    }
}
