package com.fr.android.ui.pull2refresh;

/**
 * Called when the user pulled a page down far enough to reload it.
 */
public interface IFPull2RefreshListener {

    void doRefresh();
}
