package com.fr.android.chart;

/**
 * Base of the condition attributes (colour, alpha, border, marker ...) that a condition applies
 * to a series or a data point. Subclasses are equal when they are of the same kind, so a list
 * holds one attribute of each kind.
 */
public abstract class IFDataSeriesCondition {

    public IFDataSeriesCondition() {
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
