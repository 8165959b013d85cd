package com.fr.android.report.event;

/**
 * What the form's toolbar buttons do.
 */
public interface IFFormOperator {

    void doFilter();

    void doCollection();
}
