package com.fr.android.ui.layout.core;

import com.fr.android.ui.layout.LayoutScrollListener;

/**
 * The native layout under a phone fit layout: it takes the widgets, shows the chosen one and
 * passes on refreshed data.
 */
public interface CoreFitInterface {

    void addFitWidget(Object widget);

    void changeChosenID(int id);

    void setScrollListener(LayoutScrollListener scrollListener);

    void refreshDatas(String refreshResults);
}
