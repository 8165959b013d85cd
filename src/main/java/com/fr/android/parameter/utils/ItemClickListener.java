package com.fr.android.parameter.utils;

/**
 * Told when an item of a multiple-choice editor was tapped.
 */
public interface ItemClickListener {

    void doWhenItemClicked();
}
