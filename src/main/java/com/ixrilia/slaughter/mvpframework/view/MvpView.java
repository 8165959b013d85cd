package com.ixrilia.slaughter.mvpframework.view;

/**
 * Marks a screen that a presenter reports back to.
 */
public interface MvpView {
}
