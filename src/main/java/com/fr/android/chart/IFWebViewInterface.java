package com.fr.android.chart;

/**
 * A web view that runs script calls coming back from its JavaScript bridge.
 */
public interface IFWebViewInterface {

    /**
     * Runs the script ("javascript:..." call) in the web view.
     */
    void loadBack(String script);

    /**
     * Removes the bridge and destroys the view.
     */
    void release();
}
