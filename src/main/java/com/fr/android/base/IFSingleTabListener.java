/*
 * Declares one no-argument callback, singleTab, for implementers to supply.
 */
package com.fr.android.base;

public interface IFSingleTabListener {
    public void singleTab();
}
