package com.fr.android.report;

/**
 * Tells a pull-to-refresh container whether the content below it is scrolled to its top, where a
 * downward pull means refresh.
 */
public interface IFVerticalScrollStatusListener {

    boolean isScroll2Start();
}
