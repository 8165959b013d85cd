package com.fr.android.parameter.utils;

/**
 * Told when a single-choice editor got its choice, so the editor can be closed.
 */
public interface ChooseListener {

    void doAfterChoose();
}
