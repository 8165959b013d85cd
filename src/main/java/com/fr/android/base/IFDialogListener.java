package com.fr.android.base;

/**
 * A screen that shows a waiting dialog while a request of its own runs.
 */
public interface IFDialogListener {

    void showWaitingDialog();

    void hideWaitingDialog();
}
