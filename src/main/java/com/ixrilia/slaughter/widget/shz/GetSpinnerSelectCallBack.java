/*
 * Callback pair that returns a selected object and a string to compare.
 */
package com.ixrilia.slaughter.widget.shz;

public interface GetSpinnerSelectCallBack {
    public  Object getSelect();
    public String getCompare();
}
