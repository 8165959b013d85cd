package com.fr.android.report.event;

/**
 * What the report's toolbar buttons do.
 */
public interface Operator {

    void doFilter();

    void doCollection();
}
