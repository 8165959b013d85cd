package com.fr.android.ui.layout;

/**
 * A listener for the scrolling of a form layout's widgets, handed from the layout to its native
 * layout.
 */
public interface LayoutScrollListener {
}
