package com.fr.android.report;

/**
 * A listener for sideways swipes over the report page, handed to the report UI.
 */
public interface IFSwipeListener {
}
