package com.fr.android.ui.layout.crosslayout;

/**
 * Told when a drag layout has settled on another page (0-based).
 */
public interface PageChangeListener {

    void onPageChange(int current);
}
