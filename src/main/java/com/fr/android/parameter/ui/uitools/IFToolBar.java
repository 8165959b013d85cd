package com.fr.android.parameter.ui.uitools;

/**
 * The report tool bar's buttons that a page can change.
 */
public interface IFToolBar {

    void setCollectIcon(int res);

    void hideFilter(boolean flag);

    void hideSubmit();

    void hideCollect();
}
